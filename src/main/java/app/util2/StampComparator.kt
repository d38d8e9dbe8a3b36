package app.util2

import cn.cyratia.mew.core.models.Stamp

/**
 * Casts each element to Stamp, so sorting anything else throws ClassCastException.
 */
class StampComparator<T> : Comparator<T> {
    override fun compare(s1: T, s2: T): Int {
        // Stamps whose sticker has no known position sort after the known ones
        var i1 = StampOrder.stickerOrder[(s1 as Stamp).stickerName] ?: 100
        var i2 = StampOrder.stickerOrder[(s2 as Stamp).stickerName] ?: 100
        return i1.compareTo(i2)
    }
}

package app.ui.home

import cn.cyratia.mew.core.models.Sector

/**
 * Puts the flagged sector first: the "public" sector when [recruitFlag] is 0,
 * otherwise the "recruit" sector.
 */
class SectorOrderComparator<T>(private val recruitFlag: Int?) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        fun T.isRecruit() = when (recruitFlag) {
            0 -> (this as Sector).sectorName == "public"
            else -> (this as Sector).sectorName == "recruit"
        }
        return compareValues(o2.isRecruit(), o1.isRecruit())
    }
}

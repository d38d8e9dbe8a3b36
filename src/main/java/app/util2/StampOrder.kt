/*
 * Gives each listed sticker a rank from 0 to 11 by its array position, keyed by its enum name
 * lowercased with an English locale. StampComparator uses this map, and any sticker not in it
 * ranks at 100. getSortedStamps returns the core's cached stamps sorted by that rank, and the list
 * is built once on the first call.
 */
package app.util2

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.Sticker
import java.util.Locale

object StampOrder {
    /**
     * Keys must match stickerName exactly, so a stamp whose name differs in case gets the fallback
     * rank.
     */
    val stickerOrder =
        arrayOf(
            Sticker.KUSA,
            Sticker.LANCE,
            Sticker.QUESTION,
            Sticker.OKASHII,
            Sticker.AZ,
            Sticker.UHHUH,
            Sticker.TEAR,
            Sticker.COMFORT,
            Sticker.LIKE,
            Sticker.NIUBI,
            Sticker.SALUTE,
            Sticker.HELPFUL,
        ).withIndex().associateBy({ it.value.name.lowercase(Locale.ENGLISH) }, { it.index })
    /**
     * Later changes to the stamp cache are not reflected after the first read.
     */
    private val sortedStampList by lazy {
        CoreAccess.getCore().stampCache.map.values.sortedWith(StampComparator()).toList()
    }

    fun getSortedStamps(): List<Stamp> = sortedStampList
}

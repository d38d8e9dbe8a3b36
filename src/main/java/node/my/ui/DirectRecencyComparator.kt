package node.my.ui

import cn.cyratia.mew.core.models.Direct
import java.util.Comparator

/***
 * Comparator to help properly sort list of Direct by most recent first.
 */
class DirectRecencyComparator<T : Direct> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // o2 comes before o1 so the order is reversed and newer times sort first. Each side uses
        // lastMessages.firstOrNull()'s createdAt, else its own createdAt.
        return compareValues(
            (o2.lastMessages.firstOrNull()?.createdAt ?: o2.createdAt), (o1.lastMessages.firstOrNull()?.createdAt ?: o1.createdAt)
        )
    }
}

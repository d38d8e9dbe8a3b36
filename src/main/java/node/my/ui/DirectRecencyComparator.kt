package node.my.ui

import cn.cyratia.mew.core.models.Direct
import ig.x_2
import toast.ToastHelper
import java.util.Comparator

/***
 * Comparator to help properly sort list of Direct by most recent first.
 */
class DirectRecencyComparator<T : Direct> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // o2 comes before o1 so the order is reversed and newer times sort first. Each side uses
        // x_2.I(lastMessages)'s createdAt, else its own createdAt.
        return ToastHelper.compareValues(
            (x_2.I(o2.lastMessages)?.createdAt ?: o2.createdAt), (x_2.I(o1.lastMessages)?.createdAt ?: o1.createdAt)
        )
    }
}

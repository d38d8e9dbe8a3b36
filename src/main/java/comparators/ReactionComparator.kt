package comparators

import cn.cyratia.mew.core.models.Reaction

/**
 * Most used stamps first; equal counts keep the order they were first given in.
 */
object ReactionComparator : Comparator<Reaction> {
    override fun compare(a: Reaction, b: Reaction): Int {
        if (a.count != b.count) return b.count.compareTo(a.count)
        return a.createdAt.compareTo(b.createdAt)
    }
}

/*
 * Re-runs the fragment's EmptyPlaceholder with the supplied composer and the stored flags with the
 * lowest bit set. The Int argument is never read.
 */
package app.obsarix

import androidx.compose.runtime.Composer
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment

internal class AllThreadRepliesLambda2(
    private val fragment: AllThreadRepliesFragment,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) = fragment.EmptyPlaceholder(composer=p1, `$changed`=flags or 0x1)
}

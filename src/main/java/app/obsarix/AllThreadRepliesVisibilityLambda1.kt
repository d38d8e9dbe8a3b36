/*
 * Gives an animated visibility region a body that shows the fragment's EmptyPlaceholder. The scope
 * and Int arguments are unused, and $changed is always 8.
 */
package app.obsarix

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment

internal class AllThreadRepliesVisibilityLambda1(
    private val fragment: AllThreadRepliesFragment
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
  override fun invoke(
    p1: AnimatedVisibilityScope,
    p2: Composer,
    p3: Int
  ) = fragment.EmptyPlaceholder(composer=p2, `$changed`=8)
}

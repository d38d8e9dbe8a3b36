package app.node.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import cn.cyratia.mew.ui.node.home.NodeHomeFragment

class NodeHomeContentFirst(
    private val fragment: NodeHomeFragment,

) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when the composer allows it
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reads fragment.selectedFilter on every recomposition, so the pin tab follows the
            // fragment's current filter.
            val content: @Composable () -> Unit = { PinTab(
                fragment.selectedFilter
            ) }
            // A composable lambda is compiled to a function of the composer and the change flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 8)
        }
    }
}

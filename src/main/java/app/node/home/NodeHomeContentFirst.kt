package app.node.home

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
            PinTab(
                fragment.selectedFilter,
                composer,
                8
            )
        }
    }
}

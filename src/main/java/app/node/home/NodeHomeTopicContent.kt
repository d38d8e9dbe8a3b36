package app.node.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import cn.cyratia.mew.ui.node.home.NodeHomeFragment

class NodeHomeTopicContent(
    private val fragment: NodeHomeFragment,
    private val nodeId: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when the composer allows it
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Deploy permission is looked up by nodeId; a missing topic or a null deployed value
            // leaves canDeployTopic false.
            val content: @Composable () -> Unit = { TopicTab(
                selectedKey = fragment.selectedFilter,
                topicId = nodeId,
                cache = fragment.viewModel.store(),
                enabled = fragment.viewModel.store().topics[this.nodeId]?.deployed == true,
            ) }
            // A composable lambda is compiled to a function of the composer and the change flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 520)
        }
    }
}

package app.node.home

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
            TopicTab(
                filter = fragment.selectedFilter,
                topicId = nodeId,
                store = fragment.viewModel.store(),
                canDeployTopic = fragment.viewModel.store().topics.asMap()[this.nodeId]?.deployed == true,
                composer = composer,
                changed = 520
            )
        }
    }
}

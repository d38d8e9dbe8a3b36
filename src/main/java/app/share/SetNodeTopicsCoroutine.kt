/*
 * Loads a node and, only while it is still the selected node, shows its deployed topics in the
 * topic list.
 */
package app.share

import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment

suspend fun ShareToTopicDialogFragment.setNodeTopics(nodeId: String) {
    val node = viewModel.value.getNode(nodeId)
    if (node.id == nodeAdapter.selectedNodeId) {
        val topics = node.topics ?: emptyList()
        topicAdapter.setList(topics.filter { it.deployed ?: false }
            .map { ShareToTopicDialogFragment.TopicItem(it.id, it, null) })
    }
}

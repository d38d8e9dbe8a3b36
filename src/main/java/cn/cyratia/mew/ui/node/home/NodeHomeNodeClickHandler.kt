/*
 * Handles a tap on a topic in a node's home list as a (Topic) -> Unit function: topics of the
 * shown node are selected in place through the home fragment, and others start NodeActivity with
 * that topic preselected.
 */
package cn.cyratia.mew.ui.node.home

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.NodeActivity

class NodeHomeNodeClickHandler(
    private val homeFragment: NodeHomeFragment
): Function1<Topic, Unit> {
    override fun invoke(topic: Topic) {
        // Topics of another node open that node's page
        if(this.homeFragment.viewModel.nodeId != topic.nodeId) {
            val context = this.homeFragment.requireContext()
            this.homeFragment.startActivity(NodeActivity.createIntent(context = context, nodeId = topic.nodeId, selectedTopicId = topic.id))
        } else {
            this.homeFragment.selectTopic(topic.id)
        }
    }
}

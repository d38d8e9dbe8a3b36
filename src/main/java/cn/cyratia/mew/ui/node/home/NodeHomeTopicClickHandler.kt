/*
 * Click callback for topics in a member's thought list that works as a two-step tap: the first tap
 * selects the topic in the home fragment, and a second tap on the same topic opens it in
 * NodeActivity, started from the thought list fragment.
 */
package cn.cyratia.mew.ui.node.home

import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment

class NodeHomeTopicClickHandler(
    private val homeFragment: NodeHomeFragment,
    private val memberThoughtFragment: NodeMemberThoughtListFragment
): Function1<Topic, Unit> {
    override fun invoke(topic: Topic) {
        val selectedTopic = this.homeFragment.getSelectedTopic()
        // A topic that is already selected opens in a node page, any other one gets selected
        if(selectedTopic != null && selectedTopic == topic.id) {
            // requireContext throws if the thought list fragment is not attached when the tap
            // arrives.
            val context = this.memberThoughtFragment.requireContext()
            this.memberThoughtFragment.startActivity(NodeActivity.createIntent(context = context, nodeId = topic.nodeId, selectedTopicId = topic.id))
        } else {
            this.homeFragment.selectTopic(topic.id)
        }
    }

}

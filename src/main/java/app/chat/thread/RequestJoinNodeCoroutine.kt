/*
 * Asks the view model to join using the current node data. Its callback opens
 * NodeApplicationActivity for this node, passing along the callback's value.
 */
package app.chat.thread

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class RequestJoinNodeCoroutine internal constructor(
    private val activity: NodeThreadActivity,
    private val sourceActivity: NodeThreadActivity,
    private val node: Node
) {
    suspend operator fun invoke() {
        // The constructor's node.id, not nodeData, picks the node for the new screen;
        // sourceActivity only serves as the intent's context.
        activity.viewModel.join(activity.viewModel.core.nodeData.value) {
            activity.startActivity(
                NodeApplicationActivity.newIntent(
                    sourceActivity,
                    node.id,
                    it
                )
            )
        }
    }

}

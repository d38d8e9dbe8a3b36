/*
 * Asks the view model to join the node, passing a callback that opens NodeApplicationActivity with
 * the node id and the question. Only a successful join redraws the row at index with
 * ReportApi.Default.
 */
package cn.cyratia.mew.ui.direct

import app.chat.ReportApi
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity

suspend fun nodeChangedCoroutine(activity: DirectChatActivity, node: Node, index: Int) {
    val success = activity.viewModel.join(node, object : (NodeQuestion) -> Unit {
        override fun invoke(question: NodeQuestion) {
            activity.startActivity(NodeApplicationActivity.start(activity, node.id, question))
        }
    })
    if (success) {
        activity.adapter.notifyItemChanged(index, ReportApi.Default)
    }
}

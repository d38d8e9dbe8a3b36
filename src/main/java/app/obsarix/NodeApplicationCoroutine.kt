/*
 * Joins the node held in the fragment's view model, and when the join produces a question, opens
 * the node application screen with that question.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment

suspend fun nodeApplicationCoroutine(fragment: ObsaRixFragment, node: Node) {
    val viewModel = fragment.viewModel
    // The join reads the view model's current node data, while the intent below takes its id from
    // the node argument.
    viewModel.join(
        fragment.viewModel.node().nodeData.value,
        onQuestion = { question ->
            val intent = NodeApplicationActivity.createIntent(
                fragment.requireContext(),
                node.id,
                question,
            )
            fragment.startActivity(intent)
        }
    )
}

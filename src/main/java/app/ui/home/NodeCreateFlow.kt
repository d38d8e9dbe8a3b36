package app.ui.home

import app.node.create.NodeCreateType
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.create.NodeCreateWebViewActivity
import kotlin.coroutines.suspendCoroutine

class NodeCreateFlow(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        when (activity.nodeCreateDialog.showAndAwait()) {
            NodeCreateType.Bonfire -> NodeCreateWebViewActivity.start(activity, NodeType.Bonfire)
            NodeCreateType.Aggregation -> {
                val dialog = activity.acknowledgementDialog
                dialog.show()
                when (suspendCoroutine<NodeConfirmResult> { dialog.pendingContinuation = it }) {
                    NodeConfirmResult.Confirmed -> NodeCreateWebViewActivity.start(
                        activity,
                        NodeType.Pivot
                    )
                    NodeConfirmResult.Dismissed -> return
                }
            }
            NodeCreateType.Cancelled -> return
        }
    }
}

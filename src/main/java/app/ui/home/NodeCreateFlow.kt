package app.ui.home

import app.node.create.NodeKind
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.create.NodeCreateWebViewActivity
import kotlin.coroutines.suspendCoroutine

class NodeCreateFlow(
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        when (activity.nodeCreateDialog.value.showAndAwait()) {
            NodeKind.BONFIRE -> NodeCreateWebViewActivity.start(activity, NodeType.Bonfire)
            NodeKind.PIVOT -> {
                val dialog = activity.acknowledgementDialog.value
                dialog.show()
                // The dialog holds this continuation and must resume it once. Until it does, the
                // flow stays suspended.
                when (suspendCoroutine<NodeConfirmResult> { dialog.pendingContinuation = it }) {
                    NodeConfirmResult.PROCEED -> NodeCreateWebViewActivity.start(
                        activity,
                        NodeType.Pivot
                    )
                    NodeConfirmResult.CANCELLED -> return
                }
            }
            // Undecided, like a cancelled acknowledgement, ends the flow with nothing opened.
            NodeKind.UNDECIDED -> return
        }
    }
}

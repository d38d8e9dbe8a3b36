/*
 * Drives node creation from the main activity. It records analytics and waits for the kind picked
 * in the create dialog. It then opens the creation web page directly, or for a pivot first waits
 * on an acknowledgement dialog. Each wait suspends the calling coroutine.
 */
package app.ui.home

import app.node.create.NodeKind
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.home.NodeCreateAcknowledgementDialog
import cn.cyratia.mew.ui.node.create.NodeCreateDialog
import cn.cyratia.mew.ui.node.create.NodeCreateWebViewActivity
import analytics.Analytics
import kotlin.coroutines.suspendCoroutine

internal class NodeCreateClickHandler(val activity: MainActivity) {
  suspend operator fun invoke(): Unit {
    Analytics.track("node_sector_create_click")

    val dialog = activity.nodeCreateDialog.value
    dialog as NodeCreateDialog
    val choice = dialog.showAndAwait()

    when (choice) {
      NodeKind.PIVOT -> {
        Analytics.track("node_type_public_choose")

        val dialog = activity.acknowledgementDialog.value
        dialog as NodeCreateAcknowledgementDialog

        dialog.show()
        // The coroutine stays suspended until something resumes the continuation stored on the
        // dialog; if it is never resumed, this call never returns.
        val buttonState = suspendCoroutine<NodeConfirmResult> { cont ->
          dialog.pendingContinuation = cont
        }

        when (buttonState) {
          NodeConfirmResult.PROCEED -> {
            Analytics.track("node_notice_next_click")
            NodeCreateWebViewActivity.start(activity, NodeType.Pivot)
          }
          NodeConfirmResult.CANCELLED -> {
          }
        }
      }
      NodeKind.BONFIRE -> {
        NodeCreateWebViewActivity.start(activity, NodeType.Bonfire)
        Analytics.track("node_type_private_choose")
      }
      // An undecided choice records no event and opens nothing.
      NodeKind.UNDECIDED -> {}
    }
  }
}

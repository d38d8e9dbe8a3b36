/*
 * Sets a join button and its status label from the caller's role tier in a node. The top-level
 * suspend function builds the updater and runs it once. The updater awaits observeOnce on the
 * role-tier source for the node's id. It then either hides the button and shows a grey joined
 * label, or shows the button with a blue apply-to-join label.
 */
package app.chat

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.core.observeOnce
import app.util.setGone
import app.util.setVisible

suspend fun updateJoinButtonState(adapter: ChatAdapter, node: Node, joinButton: AppCompatImageView, statusText: AppCompatTextView) =
    JoinButtonStateUpdate(adapter, node, joinButton, statusText).update()

private class JoinButtonStateUpdate(
    private val adapter: ChatAdapter,
    private val node: Node,
    private val joinButton: AppCompatImageView,
    private val statusText: AppCompatTextView
) {
    suspend fun update() {
        val roleTier = adapter.mediaHelper.observeRoleTier(node.id).observeOnce()
        // A null tier makes the safe call yield null, which is not true, so the else branch shows
        // the button.
        if (roleTier?.atLeast(Permissions.RoleTier.EVERYONE) == true) {
            joinButton.setGone()
            statusText.setTextColor(Color.parseColor("#666666"))
            statusText.text = "已加入"
        } else {
            joinButton.setVisible()
            statusText.setTextColor(Color.parseColor("#345ABC"))
            statusText.text = "申请加入"
        }
    }
}

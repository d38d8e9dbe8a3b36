package app.chat

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.core.observeOnce
import ui.compose.util.setGone
import ui.compose.util.setVisible

private class JoinButtonStateUpdate(
    private val adapter: ChatAdapter,
    private val node: Node,
    private val joinButton: AppCompatImageView,
    private val statusText: AppCompatTextView
) {
    suspend fun update() {
        // Reads the tier once rather than observing it; a null tier counts as not joined.
        val roleTier = observeOnce(adapter.mediaHelper.roleTierFor(node.id)) as Permissions.RoleTier?
        if (roleTier?.atLeast(Permissions.RoleTier.EVERYONE) == true) {
            setGone(joinButton)
            statusText.setTextColor(Color.parseColor("#666666"))
            statusText.text = "已加入"
        } else {
            setVisible(joinButton)
            statusText.setTextColor(Color.parseColor("#345ABC"))
            statusText.text = "申请加入"
        }
    }
}

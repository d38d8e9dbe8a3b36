/*
 * Enters reply mode: it puts the reply content into the preview text, disables sending, and stores
 * the target message id, wrapped in Some, in the view model.
 */
package app.chat.thread

import app.functional.Some
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ReplyingCoroutine(
    private val activity: NodeThreadActivity,
    private val replyContent: String,
    private val replyMessageId: String
) {
    fun run() {
        activity.replyText.value = replyContent
        activity.sendEnabled.value = false
        activity.viewModel.replyTarget = Some(replyMessageId)
    }
}

/*
 * Requests the next page, then sends an image message by URL. It replies to the view model's reply
 * target when one is set, otherwise to the thread's root message.
 */
package app.chat.thread

import app.functional.None
import app.functional.Some
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class PicDialogCallbackCoroutine internal constructor(
    private val activity: NodeThreadActivity,
    private val picUrl: String
) {
    suspend operator fun invoke() {
        activity.requestNextPage()
        when (val replyTarget = activity.viewModel.replyTarget) {
            is Some -> {
                val messageId: String = replyTarget.value
                // With a target, the message is highlighted and prepareReplyFromMessage runs
                // before the send starts.
                activity.highlightMessage(messageId)
                activity.prepareReplyFromMessage()
                activity.viewModel.sendMessage(
                    imageUrl = picUrl, replyToId = messageId
                )
            }
            is None -> {
                // With no target, the reply id is the root message id.
                activity.viewModel.sendMessage(
                    imageUrl = picUrl,
                    replyToId = activity.getRootMessageId()
                )
            }
        }
    }
}

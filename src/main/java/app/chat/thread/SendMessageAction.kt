/*
 * Handles a send press on the thread screen. It logs two analytics events, drops blank input,
 * clears the field, and posts the send coroutine to the recycler view so it launches later on the
 * main thread.
 */
package app.chat.thread

import analytics.Analytics
import cn.cyratia.mew.ui.chat.ChatInput
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import kotlinx.coroutines.launch

class SendMessageAction(
    private val activity: NodeThreadActivity,
    private val input: ChatInput
) : () -> Unit {
    override fun invoke() {
        // Both events are logged before the blank check, so a press with empty input is still
        // counted.
        Analytics.track("send_message", page = "thread")
        Analytics.track(
            "reply_threaddetail",
            referrerPage = activity.from,
            params = mapOf("thoughtId" to activity.thoughtId)
        )
        val text = input.text?.toString() ?: ""
        if (text.isBlank()) {
            return
        }
        // If the list was away from the newest messages, the flag is cleared and the latest
        // messages are reloaded before sending.
        if (activity.viewModel.atIntermediatePosition) {
            activity.viewModel.atIntermediatePosition = false
            activity.viewModel.reloadLatestMessages()
        }
        input.clearText()
        // Read before prepareReplyFromMessage runs, so the coroutine receives the value from
        // before that call.
        val replyTarget = activity.viewModel.replyTarget.orNull()
        activity.prepareReplyFromMessage()
        activity.recyclerView?.post {
            activity.scope.launch { sendChatCoroutine(replyTarget, activity, text) }
        }
    }
}

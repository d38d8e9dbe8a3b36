/*
 * Sends one message through the view model, then calls requestNextPage. A non-null text is
 * highlighted and used as replyToId; otherwise the activity's root message id is used. In both
 * branches, threadId goes to sendMessage's text.
 */
package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

suspend fun sendChatCoroutine(
    text: String?,
    activity: NodeThreadActivity,
    threadId: String
) {
    if (text != null) {
        activity.highlightMessage(text)
        activity.viewModel.sendMessage(text = threadId, replyToId = text)
    } else {
        activity.viewModel.sendMessage(text = threadId, replyToId = activity.getRootMessageId())
    }
    activity.requestNextPage()
}

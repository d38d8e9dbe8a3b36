/*
 * Scrolls to the bottom first, then sends the reaction request.
 */
package cn.cyratia.mew.ui.direct

suspend fun reactionIdCoroutine(activity: DirectChatActivity, reactionRemoteId: String) {
    activity.scrollToBottom()
    activity.viewModel.sendRequest(reactionId = reactionRemoteId)
}

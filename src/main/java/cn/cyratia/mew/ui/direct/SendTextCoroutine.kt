package cn.cyratia.mew.ui.direct

suspend fun sendTextCoroutine(activity: DirectChatActivity, text: String) {
    activity.viewModel.sendRequest(text)
    // Runs after the send returns; if sending throws, the list stays where it is.
    activity.scrollToBottom()
}

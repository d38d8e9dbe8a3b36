package cn.cyratia.mew.ui.direct

private suspend fun sendTextCoroutine(activity: DirectChatActivity, text: String) {
    activity.viewModel.sendRequest(text)
    // Runs after the send returns; if sending throws, input stays.
    activity.clearInputState()
}

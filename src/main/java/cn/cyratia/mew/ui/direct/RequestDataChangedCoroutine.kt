package cn.cyratia.mew.ui.direct

private suspend fun requestDataChangedCoroutine(activity: DirectChatActivity) {
    // History loads first; marking read waits until input is cleared.
    activity.viewModel.tryGetHistoryMessages()
    activity.clearInputState()
    activity.viewModel.markRead(true)
}

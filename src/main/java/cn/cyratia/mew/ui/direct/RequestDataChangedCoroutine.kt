package cn.cyratia.mew.ui.direct

suspend fun requestDataChangedCoroutine(activity: DirectChatActivity) {
    // History loads first; marking read waits until the list is at the bottom.
    activity.viewModel.tryGetHistoryMessages()
    activity.scrollToBottom()
    activity.viewModel.markRead(true)
}

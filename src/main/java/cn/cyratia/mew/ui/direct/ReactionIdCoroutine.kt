package cn.cyratia.mew.ui.direct

private suspend fun reactionIdCoroutine(activity: DirectChatActivity, reactionRemoteId: String) {
    // Same order as stampReactionCoroutine, but takes the remote id directly.
    activity.clearInputState()
    activity.viewModel.sendRequest(reactionId = reactionRemoteId)
}

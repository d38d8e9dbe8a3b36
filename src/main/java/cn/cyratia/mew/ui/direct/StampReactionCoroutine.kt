package cn.cyratia.mew.ui.direct

import cn.cyratia.mew.core.models.Stamp

internal suspend fun stampReactionCoroutine(activity: DirectChatActivity, stamp: Stamp) {
    // Cleared before sending, so a failing send still clears input.
    activity.clearInputState()
    activity.viewModel.sendRequest(reactionId = stamp.id)
}

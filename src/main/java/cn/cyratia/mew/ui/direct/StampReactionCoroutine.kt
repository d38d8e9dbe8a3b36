package cn.cyratia.mew.ui.direct

import cn.cyratia.mew.core.models.Stamp

internal suspend fun stampReactionCoroutine(activity: DirectChatActivity, stamp: Stamp) {
    // Scrolled before sending, so a failing send still scrolls.
    activity.scrollToBottom()
    activity.viewModel.sendRequest(reactionId = stamp.id)
}

package cn.cyratia.mew.ui.direct

import analytics.Analytics
import chat.MessageItem
import cn.cyratia.mew.core.models.Stamp
import app.obsarix.StampAction

private class StampPickedAction(
    private val activity: DirectChatActivity,
    private val message: MessageItem,
) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        // Marked pending before the adapter call, even if it adds nothing.
        activity.markPendingReaction(stamp.id)
        // Tracking, buffering and the server call happen only when the adapter reports a change.
        if (activity.adapter.addReaction(stamp.id, message.message.id, true)) {
            Analytics.track("reaction_picker_add")
            activity.viewModel.pendingBuffer.add(
                StampAction.AddStamp(
                    stampRemoteId = stamp.id,
                    messageRemoteId = message.message.id,
                    isReaction = true
                )
            )
            activity.viewModel.addStamp(message.message.id, stamp.id)
        }
    }
}

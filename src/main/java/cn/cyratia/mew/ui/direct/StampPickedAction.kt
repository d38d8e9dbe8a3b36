/*
 * Handles a picked stamp. It moves the stamp to the front, then asks the adapter to add the
 * reaction for this message. Only when that call returns true does it track the pick, queue an
 * AddStamp action in pendingBuffer and call addStamp on the view model.
 */
package cn.cyratia.mew.ui.direct

import analytics.Analytics
import app.chat.MessageItem
import cn.cyratia.mew.core.models.Stamp
import app.obsarix.StampAction

class StampPickedAction(
    private val activity: DirectChatActivity,
    private val message: MessageItem,
) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        // Moved to the front before the adapter call, even if it adds nothing.
        activity.moveStampToFront(stamp.id)
        if (activity.adapter.addReaction(stamp.id, message.message.id, true)) {
            Analytics.track("reaction_picker_add")
            activity.viewModel.pendingBuffer.add(
                StampAction.AddStamp(
                    stampId = stamp.id,
                    messageId = message.message.id,
                    requestFromMe = true
                )
            )
            activity.viewModel.addStamp(message.message.id, stamp.id)
        }
    }
}

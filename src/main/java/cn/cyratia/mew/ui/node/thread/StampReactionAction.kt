/*
 * Handles a stamp chosen for one message by moving the stamp to the front of the list.
 */
package cn.cyratia.mew.ui.node.thread

import analytics.Analytics
import app.chat.MessageItem
import cn.cyratia.mew.core.models.Stamp
import app.obsarix.StampAction

class StampReactionAction(private val activity: NodeThreadActivity, private val item: MessageItem) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        NodeThreadActivity.moveStampToFront(activity, stamp.id)
        // The remaining steps run only when the adapter accepts the update. They track the
        // reaction, buffer an AddStamp action and send the stamp.
        if(activity.adapter.updateReaction(stamp.id, item.message.id, true)) {
            Analytics.track("reaction_picker_add")
            activity.viewModel.pendingBuffer.add(StampAction.AddStamp(
                stamp.id,
                item.message.id,
                true
            ))
            activity.viewModel.addStamp(item.message.id, stamp.id)
        }
    }
}

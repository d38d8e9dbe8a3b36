/*
 * Handles a stamp picked in the full reaction dialog for one message: calls moveStampToFront,
 * records "reaction_picker_add", then reacts through updateReaction with true as the last
 * argument.
 */
package app.chat.thread

import analytics.Analytics
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

internal class ReactionAddHandler(
    private val activity: NodeThreadActivity,
    private val message: Message,
) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        activity.moveStampToFront(stamp.id)
        Analytics.track("reaction_picker_add")
        activity.updateReaction(message.id, stamp, true)
    }
}

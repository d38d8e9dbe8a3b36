/*
 * Forwards a root-message reaction tap to updateReaction with false as the last argument; the
 * stamp may be null.
 */
package app.chat.thread

import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

internal class ReactionUpdater(private val activity: NodeThreadActivity) : (String, Stamp?) -> Unit {
    override fun invoke(messageId: String, stamp: Stamp?) {
        activity.updateReaction(messageId, stamp, false)
    }
}

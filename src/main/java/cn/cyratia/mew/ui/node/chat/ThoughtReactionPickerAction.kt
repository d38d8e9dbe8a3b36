/*
 * Opens the reaction picker for a thread's root thought. It looks the thought up, logs the event,
 * points the dialog's stamp callback at a ThoughtReactionSelectAction for that thought, then shows
 * the dialog.
 */
package cn.cyratia.mew.ui.node.chat

import app.obsarix.ThreadReply
import android.app.Dialog
import cn.cyratia.mew.core.ObjectCache
import com.growingio.android.sdk.autoburry.VdsAgent
import tracking.logEvent

class ThoughtReactionPickerAction(
    private val fragment: AllThreadRepliesFragment,
    private val node: ObjectCache
) : (ThreadReply) -> Unit {
    override fun invoke(item: ThreadReply) {
        val thought = fragment.findThought(node, item.subject.id)
        // If the thought is not found, nothing is logged or shown.
        if (thought != null) {
            logEvent("open_thought_reaction_picker", "interaction")
            val value = fragment.reactionDialog.value
            if (value != null) {
                value.onStampSelected = ThoughtReactionSelectAction(fragment, thought)
            }
            val dialog: Dialog? = fragment.reactionDialog.value
            if (dialog != null) {
                dialog.show()
                // The shown dialog is also passed to VdsAgent.
                VdsAgent.showDialog(dialog)
            }
        }
    }
}

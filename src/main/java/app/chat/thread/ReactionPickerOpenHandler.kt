/*
 * Handles taps on a message popup's reaction bar: a picked stamp reacts at once, while the add
 * button opens the full reaction dialog and routes its selection to ReactionAddHandler. The popup
 * is dismissed in both cases.
 */
package app.chat.thread

import analytics.Analytics
import android.widget.PopupWindow
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.growingio.android.sdk.autoburry.VdsAgent

internal class ReactionPickerOpenHandler(
    private val activity: NodeThreadActivity,
    private val message: Message,
    private val window: PopupWindow,
) : (Stamp?, Boolean) -> Unit {
    /**
     * A picked stamp (picked true, never null then) reacts; the add button (picked false) opens the picker.
     */
    override fun invoke(stamp: Stamp?, picked: Boolean) {
        if (!picked) {
            Analytics.track("reaction_picker_open")
            activity.reactionDialog.let { dialog ->
                dialog.show()
                VdsAgent.showDialog(dialog)
            }
            // Replaced on each open, so a later pick in the dialog reacts to this popup's message.
            activity.reactionDialog.onStampSelected = ReactionAddHandler(activity, message)
        } else {
            stamp!!.let {
                activity.moveStampToFront(it.id)
                Analytics.track("reaction_add_click")
                activity.updateReaction(message.id, stamp, true)
            }
        }
        window.dismiss()
    }
}

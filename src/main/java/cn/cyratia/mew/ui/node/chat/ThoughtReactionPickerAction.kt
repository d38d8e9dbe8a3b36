package cn.cyratia.mew.ui.node.chat

import adapter.ReplyItem
import android.app.Dialog
import cn.cyratia.mew.core.ObjectStore
import com.growingio.android.sdk.autoburry.VdsAgent
import tracking.logEvent

class ThoughtReactionPickerAction(
    private val fragment: AllThreadRepliesFragment,
    private val node: ObjectStore
) : (ReplyItem) -> Unit {
    override fun invoke(item: ReplyItem) {
        val thought = fragment.findThought(node, item.id)
        // An unknown id does nothing: no event is logged and no dialog is shown.
        if (thought != null) {
            logEvent("open_thought_reaction_picker", "interaction")
            val value = fragment.dialog.value
            if (value != null) {
                // onSelect is set before show so the picker's choice applies to this thought.
                value.onSelect = ThoughtReactionSelectAction(fragment, thought)
            }
            val dialog: Dialog? = fragment.dialog.value
            if (dialog != null) {
                dialog.show()
                // The tracking agent is notified only after the dialog is actually shown.
                VdsAgent.showDialog(dialog)
            }
        }
    }
}

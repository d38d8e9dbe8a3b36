/*
 * Hides the soft keyboard, then shows the activity's attachment dialog, cast to ReactionPicker, on
 * the thread layout root with a computed height.
 */
package app.chat.thread

import android.content.res.Resources
import app.chat.ReactionPicker
import app.util.dpToPx
import com.blankj.utilcode.util.KeyboardUtils
import cn.cyratia.mew.databinding.ActivityThreadBinding
import cn.cyratia.mew.ui.chat.ChatInput
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class InputHeightLayoutAdjuster internal constructor(
    private val activity: NodeThreadActivity,
    private val input: ChatInput,
    private val extraHeight: Lazy<Int>
) :
    Function0<Unit> {
    /**
     * The height is extraHeight, read lazily, plus input.measuredHeight divided by system density
     * and rounded half up (150 px at 3.0 gives 50), plus 40 dp converted by dpToPx.
     */
    override fun invoke() {
        KeyboardUtils.hideSoftInput(activity)
        (activity.attachmentDialog.value as ReactionPicker).showPicker(
            (activity.binding as ActivityThreadBinding).root,
            extraHeight.value + (input.measuredHeight / Resources.getSystem().displayMetrics.density + 0.5f).toInt() + dpToPx(
                40.0f
            )
        )
    }

}

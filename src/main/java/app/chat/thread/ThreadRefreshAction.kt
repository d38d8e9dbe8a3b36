/*
 * A callback whose only effect is to hide the soft keyboard for the given activity.
 */
package app.chat.thread

import com.blankj.utilcode.util.KeyboardUtils
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ThreadRefreshAction(private val activity: NodeThreadActivity) : () -> Unit {
    override fun invoke() {
        KeyboardUtils.hideSoftInput(activity)
    }

}

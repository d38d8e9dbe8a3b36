/*
 * Click callback whose only effect is hiding the soft keyboard for the given activity.
 */
package app.chat.thread

import com.blankj.utilcode.util.KeyboardUtils
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class InvokeNodeLambda internal constructor(private val activity: NodeThreadActivity) :
    Function0<Unit> {
    override fun invoke() {
        KeyboardUtils.hideSoftInput(activity)
    }
}

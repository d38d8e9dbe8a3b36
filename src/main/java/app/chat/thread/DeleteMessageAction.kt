/*
 * A zero-argument callback that launches DeleteRootMessageCoroutine on the activity's scope, so
 * the suspending delete runs off the caller's path.
 */
package app.chat.thread

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import kotlinx.coroutines.launch

class DeleteMessageAction(
    private val activity: NodeThreadActivity,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        activity.scope.launch {
            DeleteRootMessageCoroutine(
                message,
                activity
            ).run()
        }
    }

}

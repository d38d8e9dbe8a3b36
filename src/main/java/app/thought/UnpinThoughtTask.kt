/*
 * Runs CancelPinAction for the thread and target inside withIO. Then, if the host's menu callback
 * is set, it shows a success message for 1500 ms.
 */
package app.thought

import app.actions.CancelPinAction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIO

class UnpinThoughtTask(
    private val threadId: String,
    private val targetId: String,
    private val host: ThoughtMenuHost
) {
    suspend fun run() {
        val nodeActions = CoreAccess.core().dataSource.nodeActions
        withIO({
            CancelPinAction(threadId, targetId).run()
        })
        host.menuCallback?.showSuccess("已取消置顶", 1500L)
    }
}

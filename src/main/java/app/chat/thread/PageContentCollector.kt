/*
 * Turns the Compose loading state into a flow. Each time it emits true while replies are enabled,
 * it launches a lifecycle-bound job running ClearPendingFlagCoroutine.
 */
package app.chat.thread

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

suspend fun pageContentCollector(
    activity: NodeThreadActivity,
    loadingState: State<Boolean>,
    replyEnabledState: State<Boolean?>
) {
    snapshotFlow {
        loadingState.value
    }.collect {
        // replyEnabledState is read at emission time and is not observed itself; null counts as
        // disabled.
        if (it && replyEnabledState.value == true) {
            launchInLifecycleRepeatOn(activity) {
                ClearPendingFlagCoroutine(activity)()
            }
        }
    }
}

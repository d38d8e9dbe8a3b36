/*
 * Suspending action that asks the view model for the "first" page of thread replies, using the
 * current guild id value.
 */
package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ClearPendingFlagCoroutine internal constructor(private val activity: NodeThreadActivity) {
    suspend operator fun invoke() {
        if (activity.viewModel.getNextThreadReplies(
                activity.viewModel.guildIdLiveData.value,
                "first"
            )
        ) {
            // The flag is reset only when the fetch returns true; a false result leaves it
            // unchanged.
            activity.viewModel.atIntermediatePosition = false
        }
    }

}

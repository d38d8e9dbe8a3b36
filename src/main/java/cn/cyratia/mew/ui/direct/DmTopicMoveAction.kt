/*
 * Runs CloseDmTopicCoroutine for the stored topic id through the view model's runMain, reporting
 * the result to MoveFailedCallback.
 */
package cn.cyratia.mew.ui.direct

import app.direct.list.CloseDmTopicCoroutine

private class DmTopicMoveAction(
    private val activity: DirectListActivity,
    private val dmTopicId: String,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.runMain {
            CloseDmTopicCoroutine(dmTopicId, MoveFailedCallback(activity)).invoke()
        }
    }
}

/*
 * Waits for all refresh tasks, then stops the refresh indicator; any failure cancels the given job
 * instead.
 */
package cn.cyratia.mew.ui.user

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import java.util.concurrent.CancellationException

internal suspend fun UserPageActivity.pageRefreshAwait(
        list: List<Deferred<*>>,
        job: Job,
        activity: UserPageActivity
) {
    try {
        // Throws as soon as any deferred fails, so finishRefresh below is skipped.
        list.awaitAll()
        activity.binding.refreshLayout.finishRefresh()
    } catch (cause: Throwable) {
        job.cancel(CancellationException(cause.toString()).apply { initCause(cause) })
    }
}

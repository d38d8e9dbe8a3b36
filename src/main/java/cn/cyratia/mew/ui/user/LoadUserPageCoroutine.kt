/*
 * Suspends the caller until the view model's getUser invokes its completion callback, which
 * resumes the coroutine.
 */
package cn.cyratia.mew.ui.user

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun UserPageActivity.loadUserPage(activity: UserPageActivity) {
    suspendCancellableCoroutine<Unit> { continuation ->
        activity.viewModel.getUser(ContinuationResumer(continuation))
    }
}

package cn.cyratia.mew.ui.user

import cn.cyratia.mew.ui.thought.UserThoughtListFragment
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun UserPageActivity.scrollThoughtList(activity: UserPageActivity) {
    // Suspends until the current page's thought list finishes refreshing; the refresh's Boolean
    // outcome is ignored by the resumer.
    suspendCancellableCoroutine<Unit> { continuation ->
        val fragment =
                activity.binding.viewPager.currentItem.let(activity.fragments::get) as?
                        UserThoughtListFragment
        // Pages that are not a user thought list, or not attached yet (they load when they
        // attach), resume at once.
        fragment?.takeIf { it.isAdded }?.refresh(BooleanContinuationResumer(continuation))
                ?: continuation.resume(Unit)
    }
}

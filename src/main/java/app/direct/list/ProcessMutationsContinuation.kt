/*
 * Wraps the activity's suspending observeMutations call in a single suspend invoke.
 */
package app.direct.list

import cn.cyratia.mew.ui.direct.DirectChatActivity

internal class ProcessMutationsContinuation(private val activity: DirectChatActivity) {
   suspend fun invoke() {
      // Suspends until observeMutations returns.
      activity.observeMutations()
   }
}

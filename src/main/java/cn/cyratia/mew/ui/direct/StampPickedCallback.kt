/*
 * Launches stampReactionCoroutine on the activity's scope, so invoke doesn't wait for the scroll
 * or the send.
 */
package cn.cyratia.mew.ui.direct

import cn.cyratia.mew.core.models.Stamp
import kotlinx.coroutines.launch

class StampPickedCallback(private val activity: DirectChatActivity) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        activity.scope.launch {
            stampReactionCoroutine(activity, stamp)
        }
    }
}

/*
 * Launches on the activity's scope, scrolls to the bottom, then sends the remote id as a reaction.
 */
package cn.cyratia.mew.ui.direct

import kotlinx.coroutines.launch

class ReactionIdCallback(private val activity: DirectChatActivity) : (String) -> Unit {
    override fun invoke(remoteId: String) {
        activity.scope.launch {
            activity.scrollToBottom()
            activity.viewModel.sendRequest(reactionId = remoteId)
        }
    }
}

/*
 * Jumps the chat back to the last visited message. The view model may swap in messages around it,
 * the scroll-to-bottom button is shown, and the list scrolls there once the id is loaded. The
 * return prompt is hidden even when no id is stored.
 */
package cn.cyratia.mew.ui.node.chat

import app.util.setGone
import app.util.setVisible

internal suspend fun ScrollToLastVisitedCoroutine(
    fragment: ObsaRixFragment
) {
    fragment.lastVisitedMessageId?.let { lastVisitId ->
        if (fragment.viewModel.replaceWithMessageAround(lastVisitId)) {
            fragment.viewModel.atIntermediatePosition = true
        }
        fragment.binding!!.btnScrollToBottomContainer.setVisible()
        val idx = fragment.chatAdapter.data.indexOfFirst { it.message.id == lastVisitId }

        // indexOfFirst gives -1 when the message is not in the adapter's data, and in that case
        // the list stays where it is.
        if (idx != -1) {
            fragment.binding!!.rvChat.scrollToPosition(idx)
        }
    }
    fragment.binding!!.composeReturnToLastVisited.setGone()
}

/*
 * Coroutine body that requests the page after the current one. Only when requestAfter returns true
 * does it clear the intermediate-position flag and hide the unread badge and the scroll-to-bottom
 * button.
 */
package cn.cyratia.mew.ui.node.chat

import kotlinx.coroutines.CoroutineScope

class LoadLatestPageJob(private val receiver: ObsaRixFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (this@LoadLatestPageJob.receiver.viewModel.requestAfter()) {
            this@LoadLatestPageJob.receiver.viewModel.atIntermediatePosition = false
            this@LoadLatestPageJob.receiver.hideUnreadCount()
            this@LoadLatestPageJob.receiver.hideScrollToBottomButton()
        }
    }
}

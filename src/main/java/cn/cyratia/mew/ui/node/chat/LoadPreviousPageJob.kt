/*
 * Coroutine body, launched while scrolling up near the top, that fetches older history through the
 * view model.
 */
package cn.cyratia.mew.ui.node.chat

import kotlinx.coroutines.CoroutineScope

class LoadPreviousPageJob(private val receiver: ObsaRixFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        this.receiver.viewModel.tryGetHistoryMessages()
    }
}

/*
 * Runs the first node load for NewNodeViewModel, taking status from LOADING to SUCCESS or FAILURE.
 */
package nodestate

import app.util2.LoadState
import cn.cyratia.mew.ui.node.NewNodeViewModel
import kotlinx.coroutines.CoroutineScope
import socket.NetworkException
import uistate.NodeInfo
import kotlin.coroutines.Continuation

/** Loads the node when the screen opens; a failed request records why in loadState. */
class NodeInitialLoad(
    private val viewModel: NewNodeViewModel,
    private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.status.value = LoadState.LOADING
        try {
            viewModel.nodeRepository.ensureLoaded()
            viewModel.status.value = LoadState.SUCCESS
        } catch (e: NetworkException) {
            // Each known status code maps to a reason and any other code to UNKNOWN; for example,
            // 403 gives FORBIDDEN.
            viewModel.loadState.value = when (e.code) {
                401 -> NodeInfo.UNAUTHORIZED
                403 -> NodeInfo.FORBIDDEN
                404 -> NodeInfo.NOT_FOUND
                500 -> NodeInfo.SERVER_ERROR
                else -> NodeInfo.UNKNOWN
            }
            // loadState is set first, so an observer reacting to FAILURE already finds the reason.
            viewModel.status.value = LoadState.FAILURE
        }
    }
}

/*
 * Fetches through withIOThenMainStored with NodeApiMyNodesRef and CacheSyncAction, then calls the
 * optional onDone callback.
 */
package app.ui.home

import app.actions.CacheSyncAction
import app.actions.NodeApiMyNodesRef
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import socket.NetworkException
import socket.Service

class ActionAfterRequestTask(private val onDone: (() -> Unit)?) {
    suspend operator fun invoke() {
        try {
            withIOThenMainStored(NodeApiMyNodesRef(Service.nodeApi), CacheSyncAction)
        } catch (e: NetworkException) {
            // A network failure skips onDone, so the callback runs only after the request
            // completes.
            return
        }
        try {
            onDone?.invoke()
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}

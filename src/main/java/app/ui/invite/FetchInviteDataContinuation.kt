/*
 * Runs the client fetch and, on NetworkException, maps its code to a NodeInfo state on uiState;
 * other exception types propagate.
 */
package app.ui.invite

import cn.cyratia.mew.ui.node.invite.NodeInviteViewModel
import socket.NetworkException
import uistate.NodeInfo

internal suspend fun NodeInviteViewModel.fetchData() {
    try {
        client.fetch()
    } catch (e: NetworkException) {
        uiState.value = when (e.code) {
            401 -> NodeInfo.UNAUTHORIZED
            403 -> NodeInfo.FORBIDDEN
            404 -> NodeInfo.NOT_FOUND
            500 -> NodeInfo.SERVER_ERROR
            else -> NodeInfo.UNKNOWN
        }
    }
}

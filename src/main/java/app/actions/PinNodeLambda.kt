/*
 * Sets a node's pinned flag through Service.nodeApi, and is typed as suspend () -> Unit so it fits
 * suspending-callback parameters.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi
import socket.Service

class PinNodeLambda(
    private val nodeId: String,
    private val pinned: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke(): Unit =
        Service.nodeApi.pinNode(nodeId, NodeApi.PinNodeRequest(pinned))
}

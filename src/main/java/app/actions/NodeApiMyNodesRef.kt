/*
 * Adapts a NodeApi into a suspend function whose every call returns receiver.myNodes().
 */
package app.actions

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.network.api.NodeApi
import socket.PageList

class NodeApiMyNodesRef(private val receiver: NodeApi) : suspend () -> PageList<Node> {
    override suspend fun invoke() = receiver.myNodes()
}

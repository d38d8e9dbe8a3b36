/*
 * Forwards a prepared node-creation request to the node API and returns its response.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi
import socket.Service

class CreateNodeAction(private val request: NodeApi.CreateNodeRequest) {
    suspend fun run() = Service.nodeApi().createNode(request)
}

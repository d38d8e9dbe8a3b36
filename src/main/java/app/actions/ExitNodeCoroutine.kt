/*
 * Forwards a node id to the node API's exitNode call and suspends until it returns.
 */
package app.actions

import socket.Service

suspend fun exitNode(nodeId: String) {
    Service.nodeApi.exitNode(nodeId)
}

/*
 * Returns the node API's pins for the given node id.
 */
package app.actions

import socket.Service

suspend fun getNodePinsCoroutine(nodeId: String) = Service.nodeApi().nodePins(nodeId)

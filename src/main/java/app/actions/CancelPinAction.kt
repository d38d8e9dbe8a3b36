/*
 * Calls the node API's cancelPin with a node and message id, discarding its result.
 */
package app.actions

import socket.Service

class CancelPinAction(private val nodeId: String, private val messageId: String) {
    suspend fun run() {
        Service.nodeApi().cancelPin(nodeId, messageId)
    }
}

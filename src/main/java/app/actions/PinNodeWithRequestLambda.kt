/*
 * Sends a caller-built PinRequest for one thought within a node to Service.nodeApi.pin when
 * invoked, and returns Unit whatever the call yields.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi
import socket.Service

class PinNodeWithRequestLambda(
    private val nodeId: String,
    private val thoughtId: String,
    private val pinRequest: NodeApi.PinRequest,
) {
    suspend operator fun invoke(): Unit {
        Service.nodeApi.pin(nodeId, thoughtId, pinRequest)
    }
}

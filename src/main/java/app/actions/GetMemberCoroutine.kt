/*
 * Suspending passthrough that returns whatever the node API's member call gives for a node and
 * user.
 */
package app.actions

import socket.Service

suspend fun getMember(nodeId: String, userId: String) =
    Service.nodeApi.member(nodeId, userId)

/*
 * Passes nodeId, query, previous, limit, pub and order unchanged, in that order, to the node API's
 * members call.
 */
package app.actions

import socket.Service

suspend fun getMembers(
    nodeId: String,
    query: String?,
    previous: String?,
    limit: Int,
    pub: Boolean,
    order: String?
) =
    Service.nodeApi.members(nodeId, query, previous, limit, pub, order)

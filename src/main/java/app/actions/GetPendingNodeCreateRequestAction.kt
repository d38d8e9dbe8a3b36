package app.actions

import socket.Service

/**
 * Arguments are passed by name, so declaration order does not matter.
 */
class GetPendingNodeCreateRequestAction(
    private val nodeId: String,
    private val userId: String,
    private val page: Int
) {
    // The first parameter is left at its default value
    suspend fun run() = Service.userApi().getPendingNodeCreateRequest(nodeId = nodeId, userId = userId, page = page)
}

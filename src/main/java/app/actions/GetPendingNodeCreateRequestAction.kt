package app.actions

import cn.cyratia.mew.core.models.Node
import socket.PageList
import socket.Service

/**
 * Arguments are passed by name, so declaration order does not matter.
 */
class GetPendingNodeCreateRequestAction(
    private val before: String?,
    private val after: String?,
    private val limit: Int
) : suspend () -> PageList<Node> {
    // The first parameter is left at its default value
    override suspend fun invoke() = Service.userApi().getPendingNodeCreateRequest(before = before, after = after, limit = limit)
}

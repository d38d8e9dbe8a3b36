/*
 * Fetches a node's active members and repackages the response as a PageList: one NodeActiveMember
 * per memberInfo entry, with user entries indexed by id.
 */
package app.actions

import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.User
import socket.PageList
import socket.Service

suspend fun getActiveMembers(nodeId: String, limit: Int): PageList<NodeActiveMember> {
    val res = Service.nodeApi.activeMember(nodeId, limit)
    // A null objects drops the user map, and a repeated user id keeps its last entry.
    return PageList(
        res.memberInfo.map { (id, value) ->
            NodeActiveMember(
                id,
                value.nodeId,
                value.isModerator,
                value.isSuperModerator,
                value.lastActiveTime
            )
        },
        res.objects?.copy(
            res.entries.associateBy(User::id).toMutableMap()
        )
    )
}

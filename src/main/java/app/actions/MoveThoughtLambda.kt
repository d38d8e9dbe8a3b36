/*
 * Moves a thought under a new parent by wrapping parentId in a MoveThoughtRequest for
 * Service.nodeApi.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi
import socket.Service

class MoveThoughtLambda(
    private val thoughtId: String,
    private val parentId: String,
) {
    suspend operator fun invoke(): Unit =
        Service.nodeApi.moveThought(thoughtId, NodeApi.MoveThoughtRequest(parentId))
}

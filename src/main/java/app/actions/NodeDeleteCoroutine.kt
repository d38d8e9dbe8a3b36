package app.actions

import cn.cyratia.mew.core.models.Node

suspend fun nodeDeleteCoroutine(repository: SocketActions, node: Node) {
    // Drops the node with its topics, roles and the signed-in user's membership.
    repository.removeNode(node.id)
}

package app.actions

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Role
import socket.PageList

class NodeRolesCollector(
    private val nodeCache: PageList<Node>
) : (MutableMap<String, Map<String, Role>>) -> Unit {

    /**
     * Stores each page node's roles keyed by role id under the node id.
     */
    override fun invoke(res: MutableMap<String, Map<String, Role>>) {
        for (node in nodeCache.entries) {
            node.roles?.let { roles -> res[node.id] = roles.associateBy { it.id } }
        }
    }
}

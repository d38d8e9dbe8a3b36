/*
 * Puts each cached node into the given map under its id, later duplicates overwriting earlier
 * ones.
 */
package app.actions

import cn.cyratia.mew.core.models.Node
import socket.PageList

class NodesByIdMapper(
    private val nodeCache: PageList<Node>
) : (MutableMap<String, Node>) -> Unit {

    override fun invoke(res: MutableMap<String, Node>) {
        for (node in nodeCache.entries) {
            res[node.id] = node
        }
    }
}

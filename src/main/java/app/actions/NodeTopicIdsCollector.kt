package app.actions

import cn.cyratia.mew.core.models.Node
import socket.PageList

class NodeTopicIdsCollector(
    private val nodeCache: PageList<Node>
) : (MutableMap<String, List<String>>) -> Unit {

    /**
     * Replaces each page node's topic id list; nodes without topics keep their earlier list.
     */
    override fun invoke(res: MutableMap<String, List<String>>) {
        for (node in nodeCache.entries) {
            node.topics?.let { topics -> res[node.id] = topics.map { it.id } }
        }
    }
}

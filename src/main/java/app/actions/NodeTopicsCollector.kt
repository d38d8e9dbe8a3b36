package app.actions

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Topic
import socket.PageList

class NodeTopicsCollector(
    private val nodeCache: PageList<Node>
) : (MutableMap<String, Topic>) -> Unit {

    /**
     * Adds every topic embedded in the page's nodes by id; nodes without topics add nothing.
     */
    override fun invoke(res: MutableMap<String, Topic>) {
        for (node in nodeCache.entries) {
            node.topics?.forEach { res[it.id] = it }
        }
    }
}

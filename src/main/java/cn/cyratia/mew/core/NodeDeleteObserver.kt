/*
 * Collects node-delete socket events, keeps only those matching this zone's node id, decrements
 * that node's memberCount and drops the current user's member entry.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.getMemberId
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

suspend fun NodeZone.observeNodeDeletes() {
    CoreAccess.getCore().socketEvents
        .dispatchEventFlow<Node?>(EventType.NODE_DELETE)
        .collect(FilterCollector<Node?>(FlowCollector {
            val node = nodes[nodeId]
            if (node != null && it != null) {
                // A null memberCount stays null, because the decrement goes through a safe call.
                nodes[it.id] = node.copy(memberCount = node.memberCount?.minus(1))
                memberLive.remove(getMemberId(nodeId, CoreAccess.getCore().currentUserId() ?: ""))
            }
        }, this@observeNodeDeletes))
}

package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

internal suspend fun NodeZone.observeNodes() {
    CoreAccess.core.jobQueue.dispatchEventFlow<Node?>(EventType.NODE_UPDATE)
        .collect(NodeZoneNodeFilter(FlowCollector<Node?> { x ->
            val original = nodes[nodeId]
            // With no cached node the update is dropped; otherwise only these four fields change.
            if (original != null && x != null) {
                // x.id equals nodeId here, because the filter passes only this node's updates.
                nodes[x.id] = original.copy(
                    nodeName = x.nodeName,
                    name = x.name,
                    icon = x.icon,
                    description = x.description
                )
            }
        }, this))
}

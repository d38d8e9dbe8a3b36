package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodePin
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

internal suspend fun NodeZone.observePins() {
    // Collects unpin events for this zone's node only; null pins are ignored.
    CoreAccess.core.jobQueue.dispatchEventFlow<NodePin?>(EventType.THOUGHT_UNPIN)
        .collect(NodeZonePinFilter(FlowCollector<NodePin?> { x ->
            x?.let { pins.updateItems(NodePinRemover(x)) }
        }, this))
}

package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodePin
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only pins that belong to the zone's node. */
internal class NodeZonePinFilter<T>(
    private val upstream: FlowCollector<T>,
    val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if value isn't a NodePin; null passes only when zone.nodeId is
        // null.
        val node = value as NodePin?
        if (node?.nodeId == zone.nodeId) {
            upstream.emit(value)
        }
    }
}

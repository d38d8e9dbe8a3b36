package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only updates of the zone's own node. */
internal class NodeZoneNodeFilter<T>(
    private val upstream: FlowCollector<T>,
    val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Matches on the node's own id, unlike the message and pin filters.
        val node = value as Node?
        if (node?.id == zone.nodeId) {
            upstream.emit(value)
        }
    }
}

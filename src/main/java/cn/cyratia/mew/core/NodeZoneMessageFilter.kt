package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Message
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only messages that belong to the zone's node. */
internal class NodeZoneMessageFilter<T>(
    private val upstream: FlowCollector<T>,
    val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if value isn't a Message; null passes only when zone.nodeId is
        // null.
        val node = value as Message?
        if (node?.nodeId == zone.nodeId) {
            upstream.emit(value)
        }
    }
}

package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the nodes whose id is the zone's own node id.
class FilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val nodeZone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast assumes every value is a Node or null; a null value never reaches downstream.
        if ((value as Node?)?.id == nodeZone.nodeId) {
            downstream.emit(value)
        }
    }
}

/*
 * Forwards a node to the wrapped collector only when its id equals the zone's nodeId; every other
 * node is dropped.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector

class NodeIdFilter<T : Node?> constructor(
    val upstream: FlowCollector<T>, val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value?.id == zone.nodeId)
            upstream.emit(value)
        return
    }
}

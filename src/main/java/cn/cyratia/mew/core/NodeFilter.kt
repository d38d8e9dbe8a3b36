/*
 * Passes a flow value on to the wrapped collector only when, read as a Node, its id equals the
 * zone's node id.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector

class NodeFilter<T>(
    private val upstream: FlowCollector<T>,
    private val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as Node?)?.id == zone.nodeId) upstream.emit(value)
    }
}

/*
 * Forwards values to the wrapped collector only if, cast to NodePin, their nodeId equals the
 * zone's; others are dropped.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodePin
import kotlinx.coroutines.flow.FlowCollector

class PinIdFilter<T>(private val upstream: FlowCollector<T>, private val zone: NodeZone) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as NodePin?)?.nodeId == this.zone.nodeId) {
            this.upstream.emit(value)
        }
    }
}

package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Topic
import kotlinx.coroutines.flow.FlowCollector

//forwards only topics that belong to this zone's node
class TopicNodeFilter<T>(
    private val upstream: FlowCollector<T>,
    private val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // a non-Topic value throws ClassCastException; null passes only when zone.nodeId is null.
        if ((value as Topic?)?.nodeId == zone.nodeId) upstream.emit(value)
    }
}

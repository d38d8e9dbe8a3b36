/*
 * Lets a value through to the wrapped collector only when, read as a Topic, its nodeId matches the
 * zone's node id.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Topic
import kotlinx.coroutines.flow.FlowCollector

class TopicUpdateFilter<T>(
    private val upstream: FlowCollector<T>,
    private val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as Topic?)?.nodeId == zone.nodeId) upstream.emit(value)
    }
}

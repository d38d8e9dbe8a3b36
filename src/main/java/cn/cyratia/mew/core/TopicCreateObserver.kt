/*
 * Collects topic-create socket events through TopicNodeFilter, stores each non-null topic by id,
 * and appends its id to topicIds only when absent, so repeated events add no duplicates.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Topic
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

suspend fun NodeZone.observeTopicCreates() {
    CoreAccess.getCore()
        .socketEvents
        .dispatchEventFlow<Topic?>(EventType.TOPIC_CREATE)
        .collect(TopicNodeFilter(FlowCollector {
            if (it != null) {
                topics[it.id] = it
                topicIds.updateItems { ids ->
                    if (ids.indexOf(it.id) == -1) {
                        ids.add(it.id)
                    }
                }
            }
        }, this@observeTopicCreates))
}

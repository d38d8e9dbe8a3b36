package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Message
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

internal suspend fun NodeZone.observeMessages() {
    // Marks the topic unread for each new message in this zone's node.
    CoreAccess.core.jobQueue.dispatchEventFlow<Message?>(EventType.MESSAGE_CREATE)
        .collect(NodeZoneMessageFilter(FlowCollector<Message?> { x ->
            x?.let { topicUnread.markUnread(x.topicId, x.id) }
        }, this))
}

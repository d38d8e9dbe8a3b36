package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Message
import cache.TopicUnreadStore
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

internal suspend fun NodeZone.observeMessages() {
    // Marks the topic unread for each new message in this zone's node.
    CoreAccess.core.jobQueue.dispatchEventFlow<Message?>(EventType.MESSAGE_CREATE)
        .collect(NodeZoneMessageFilter(FlowCollector<Message?> { x ->
            x?.let { topicUnread.markUnread(x.topicId, x.id) }
        }, this))
}

/** Clears the unread count of each topic an ack reaches. */
internal suspend fun TopicUnreadStore.observeTopicUnread() {
    CoreAccess.core.ackTimer.flow.collect { acks ->
        acks.forEach { markRead(it.topicId, it.value) }
    }
}

package cache

import app.routing.LiveMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import cn.cyratia.mew.core.models.getAligned

/**
 * One node's unread message count and last message id per topic. A topic's count drops to 0 once
 * an ack reaches its last message.
 */
class TopicUnreadStore {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val unreadCounts = LiveMap<Int>()
    private val lastMessageIds = mutableMapOf<String, String?>()

    fun update(counts: Map<String, Int>, lastIds: Map<String, String?>) {
        lastMessageIds.putAll(lastIds)
        unreadCounts.putAll(counts)
    }

    fun markUnread(topicId: String, messageId: String) {
        lastMessageIds[topicId] = messageId
        unreadCounts.put(topicId, (unreadCounts[topicId] ?: 0) + 1)
    }

    /** Drops a topic's count to 0 once an ack reaches its last known message. */
    fun markRead(topicId: String, ack: String) {
        val last = lastMessageIds[topicId]
        if (last == null || ack.getAligned() >= last.getAligned()) {
            unreadCounts.put(topicId, 0)
        }
    }
}

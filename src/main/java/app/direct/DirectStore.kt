package app.direct

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.withIOThenMainStored
import socket.Service

/**
 * The current user's direct conversations, keyed by their topic id. The list screen observes
 * topics; fetchTopics reloads it from the server.
 */
class DirectStore {
    val topics = MutableLiveData<Map<String, Direct>>(emptyMap())

    // Latest map, updated under the lock before it is posted to topics.
    @Volatile
    private var current: Map<String, Direct> = emptyMap()

    suspend fun fetchTopics() {
        // The page's objects go to the core cache before the map is replaced on the main thread.
        withIOThenMainStored({ Service.directApi.directs() }) { page ->
            synchronized(this) {
                current = page.entries.associateBy { it.id }
                topics.postValue(current)
            }
        }
    }

    fun findDirect(topicId: String): Direct? = current[topicId]

    fun putDirect(direct: Direct) {
        synchronized(this) {
            current = current + (direct.id to direct)
            topics.postValue(current)
        }
    }

    fun removeDirect(topicId: String) {
        synchronized(this) {
            current = current - topicId
            topics.postValue(current)
        }
    }
}

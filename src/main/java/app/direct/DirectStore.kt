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

    suspend fun fetchTopics() {
        // The page's objects go to the core cache before the map is replaced on the main thread.
        withIOThenMainStored({ Service.directApi.directs() }) { page ->
            topics.value = page.entries.associateBy { it.id }
        }
    }

    fun findDirect(topicId: String): Direct? = topics.value?.get(topicId)

    fun putDirect(direct: Direct) {
        topics.postValue(topics.value.orEmpty() + (direct.id to direct))
    }

    fun removeDirect(topicId: String) {
        topics.postValue(topics.value.orEmpty() - topicId)
    }
}

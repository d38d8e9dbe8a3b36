/*
 * Sends and fetches chat messages for a topic through Service.messageApi, wrapping each network
 * call in the withIOThenMain helpers and then handing the result to cache logic. Sending packs the
 * optional fields into a CreateMessageRequest and stores the returned message in the given cache.
 * Fetching forwards paging and thread options unchanged and lets a MessagesResponseHandler built
 * on the same cache process the response. Both request methods call Service.messageApi directly
 * rather than going through the value property.
 */
package app.chat

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.network.api.MessageApi
import cn.cyratia.mew.core.withIOThenMain
import cn.cyratia.mew.core.withIOThenMainCached
import app.actions.MessagesResponseHandler
import provider.IntValueProvider
import socket.Service

/**
 * Default and Secondary are distinct instances, but value is looked up from the core's services on
 * every read.
 */
class MessageRequestApi : IntValueProvider {
    companion object {
        val Default = MessageRequestApi()
        val Secondary = MessageRequestApi()
    }

    override val value: Any
        get() = CoreAccess.core.services.messageRequestApi

    /**
     * The second lambda receives the created message as it; with a null cache the safe call skips
     * storing it.
     */
    suspend fun sendMessageRequest(
        cache: ObjectCache?,
        topicId: String,
        nonce: String?,
        content: String?,
        uploadedFiles: List<String>? = null,
        stamp: String? = null,
        thought: String? = null,
        refId: String? = null,
        type: Int? = null
    ): Message {
        // The created message is put in the cache, when one is given.
        return withIOThenMain(
            {
                // Arguments follow CreateMessageRequest's order, not this method's: nonce comes
                // after thought, and the slot between type and refId is always passed null.
                Service.messageApi.createMessage(
                    topicId,
                    MessageApi.CreateMessageRequest(
                        content, uploadedFiles, stamp, thought, nonce, type, null, refId
                    )
                )
            }
        ) { cache?.cacheObjects(Objects(messages = mutableMapOf(it.id to it))) }
    }

    /**
     * Unlike sending, this needs a non-null cache, because both withIOThenMainCached and the
     * response handler are given it.
     */
    suspend fun getMessages(
        cache: ObjectCache,
        topicId: String,
        beforeEntry: String? = null,
        afterEntry: String? = null,
        limit: Int = 50,
        around: String? = null,
        threadId: String? = null,
        threadsOnly: Boolean = false,
        firstOrLast: String? = "last"
    ): MessageApi.MessagesResponse {
        // Defaults ask for 50 messages, sorted "last"; the handler gets the same cache.
        return withIOThenMainCached(
            cache,
            {
                // Every argument is forwarded positionally in the same order as this method's
                // parameters.
                Service.messageApi.messages(
                    topicId,
                    beforeEntry,
                    afterEntry,
                    limit,
                    around,
                    threadId,
                    threadsOnly,
                    firstOrLast
                )
            },
            MessagesResponseHandler(cache)
        )
    }
}

package app.chat

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.withIOThenMainCached
import app.actions.CreateMessageLambda
import app.actions.MessagesLambda
import app.actions.MessagesResponseHandler
import provider.IntValueProvider
import service.ServiceGraph

/**
 * Default and Secondary are distinct instances, but value is looked up from ServiceGraph on every
 * read.
 */
internal class MessageRequestApi : IntValueProvider {
    companion object {
        val Default = MessageRequestApi()
        val Secondary = MessageRequestApi()
    }

    override val value: Any
        get() = ServiceGraph.provider.value.messageRequestApi()

    suspend fun sendMessageRequest(
        cache: ObjectCache,
        method: String,
        userId: String? = null,
        channelId: String? = null,
        userIds: List<String>? = null,
        targetUserId: String? = null,
        from: String? = null,
        limit: Int? = null,
        params: String? = null,
        extra: String? = null
    ): Any? {
        // Arguments follow CreateMessageLambda's order, so userId goes after from. No response
        // handler is passed.
        return withIOThenMainCached(
            cache = cache,
            operationLambda = CreateMessageLambda(
                method,
                channelId, userIds, targetUserId, from, userId, limit, params, extra, null
            ),
            responseHandler = null
        )
    }

    suspend fun fetchMessages(
        cache: ObjectCache,
        method: String,
        channelId: String? = null,
        userId: String? = null,
        limit: Int = 50,
        after: String? = null,
        before: String? = null,
        withReactions: Boolean = false,
        sort: String = "last"
    ): Any? {
        // Defaults ask for 50 messages, sorted "last", without reactions; the handler gets the
        // same cache.
        return withIOThenMainCached(
            cache = cache,
            operationLambda = MessagesLambda(
                method,
                channelId,
                userId,
                limit,
                after,
                before,
                withReactions,
                sort,
                null
            ),
            responseHandler = MessagesResponseHandler(cache)
        )
    }
}

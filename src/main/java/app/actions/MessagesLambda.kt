/*
 * Holds the query for one page of a channel's messages and, when invoked, passes every parameter
 * in the same order to Service.messageApi.messages and returns its MessagesResponse.
 */
package app.actions

import cn.cyratia.mew.core.network.api.MessageApi
import socket.Service

class MessagesLambda(
    private val channelId: String,
    private val beforeId: String?,
    private val afterId: String?,
    private val limit: Int,
    private val sort: String?,
    private val type: String?,
    private val withThread: Boolean,
    private val keyword: String?
) {
    /**
     * Nullable filters are sent as null rather than dropped, while limit and withThread always
     * carry a value.
     */
    suspend operator fun invoke(): MessageApi.MessagesResponse =
        Service.messageApi.messages(
            channelId,
            beforeId,
            afterId,
            limit,
            sort,
            type,
            withThread,
            keyword
        )
}

/*
 * Wraps a single message-creation call: the constructor holds the target channel and every message
 * field, and invoking the object suspends while Service.messageApi posts them to that channel and
 * returns the created Message.
 */
package app.actions

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.network.api.MessageApi
import socket.Service

class CreateMessageLambda(
    private val channelId: String,
    private val content: String?,
    private val userIds: List<String>?,
    private val replyId: String?,
    private val nonce: String?,
    private val stickerId: String?,
    private val duration: Int?,
    private val threadId: String?,
    private val mode: String?
) {
    /**
     * Nullable fields go into CreateMessageRequest as they are; only channelId must be present.
     */
    suspend operator fun invoke(): Message =
        Service.messageApi.createMessage(
            channelId,
            MessageApi.CreateMessageRequest(
                content,
                userIds,
                replyId,
                nonce,
                stickerId,
                duration,
                threadId,
                mode
            )
        )
}

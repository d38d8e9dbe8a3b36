/*
 * Declares the Retrofit endpoints for topic messages: paged listing, sending, acknowledging,
 * deleting, reactions and a typing signal. Every call is a suspend function, so it must run inside
 * a coroutine. Retrofit generates the implementation, and Gson maps JSON to the nested data
 * classes through their SerializedName keys.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.WithObjectsTrait
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.Serializable

interface MessageApi {
    data class Pagination(
        @SerializedName("has_next")
        val hasNext: Boolean,
        @SerializedName("cursor")
        val cursor: String,
    )

    /**
     * A page of messages with before/after availability flags. It also carries the shared objects
     * block through WithObjectsTrait. Pagination may be absent, in which case it is null.
     */
    data class MessagesResponse(
        @SerializedName("entries")
        val entries: List<Message>,
        @SerializedName("objects")
        override val objects: Objects?,
        @SerializedName("has_before")
        val hasBefore: Boolean,
        @SerializedName("has_after")
        val hasAfter: Boolean,
        @SerializedName("pagination")
        val pagination: Pagination? = null,
    ) :
        WithObjectsTrait

    /**
     * Retrofit leaves out null query values, so unset cursors, round and root id are not sent.
     * Limit is always sent. isThread and firstOrLast default to false and "last", so they are sent
     * unless overridden, and a null firstOrLast drops that parameter.
     */
    @GET("/api/v1/topics/{topic_id}/messages")
    suspend fun messages(
        @Path("topic_id") topicId: String,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null,
        @Query("limit") limit: Int,
        @Query("round") round: String? = null,
        @Query("root_message_id") rootMessageId: String? = null,
        @Query("is_thread") isThread: Boolean = false,
        @Query("first_or_last") firstOrLast: String? = "last",
    ): MessagesResponse

    /**
     * Message body for createMessage, where every field is optional. Only replyToMessageId has an
     * explicit JSON key; the other keys use the property names.
     */
    data class CreateMessageRequest(
        val content: String? = null,
        val media: List<String>? = null,
        val stamp: String? = null,
        val thought: String? = null,
        val nonce: String? = null,
        val type: Int? = null,
        val thread: String? = null,
        @SerializedName("reply_to_message_id")
        val replyToMessageId: String? = null,
) : Serializable {
        companion object {
            /**
             * Value for the type field that marks a message as a share.
             */
            const val TYPE_SHARE = 2
        }
    }

    @POST("/api/v1/topics/{topic_id}/messages")
    suspend fun createMessage(
        @Path("topic_id") topicId: String,
        @Body params: CreateMessageRequest,
    ): Message

    /**
     * Marks a message in the topic as acknowledged; the response body is ignored.
     */
    @PATCH("/api/v1/topics/{topic_id}/messages/{ack}/ack")
    suspend fun ack(
        @Path("topic_id") topicId: String,
        @Path("ack") ack: String,
    )

    /**
     * Deletes by message id alone, with no topic, and returns the affected message.
     */
    @DELETE("/api/v1/messages/{message_id}")
    suspend fun deleteMessage(
        @Path("message_id") messageId: String,
    ): Message

    @POST("/api/v1/messages/{message_id}/reaction/{stamp_id}")
    suspend fun postReaction(
        @Path("message_id") messageId: String,
        @Path("stamp_id") stampId: String,
    )

    @DELETE("/api/v1/messages/{message_id}/reaction/{stamp_id}")
    suspend fun removeReaction(
        @Path("message_id") messageId: String,
        @Path("stamp_id") stampId: String,
    )

    @POST("/api/v1/topics/{topic_id}/typing")
    suspend fun typing(@Path("topic_id") topicId: String)
}

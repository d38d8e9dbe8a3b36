/*
 * Plain record of a user's stamp engagement count on one message.
 */
package cn.cyratia.mew.core.models

data class MessageEngagement(
    val topicId: String,
    val messageId: String,
    val userId: String,
    val stampId: String,
    val count: Int,
    val type: Int
)

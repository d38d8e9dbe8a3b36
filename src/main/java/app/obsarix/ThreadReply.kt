/*
 * Groups a subject message with its flattened replies and a total reply count.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Message

data class ThreadReply(
	val subject: Message,
	val flattenedReplies: List<Message>,
	val totalRepliesCount: Int
)

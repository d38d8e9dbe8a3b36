/*
 * Holds a thought plus the author and topic details used to share it; hasThreadId reports a
 * non-null threadId.
 */
package app.share

import cn.cyratia.mew.core.models.Thought

data class ShareThoughtData(
    val thought: Thought,
    val nickname: String,
    val avatarUrl: String?,
    val topicName: String?,
    val status: String?,
    val thumbnailUrl: String?,
    val type: Int?,
    val url: String,
    val threadId: String?
) {

    fun hasThreadId(): Boolean {
        return threadId != null
    }
}

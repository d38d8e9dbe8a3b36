/*
 * Holds engagement data for one thought and user: optional ids, a type and optional counts, all
 * serializable.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class ThoughtEngagement(
    val thoughtId: String = "0",
    val stampId: String? = null,
    val nodeId: String? = null,
    val topicId: String? = null,
    val userId: String = "0",
    val type: Int? = null,
    val count: Int? = null,
    val commentCount: Int? = null,
    val likeCount: Int? = null,
    val quoteCount: Int? = null
) : Serializable {
    /**
     * Null when type is null, false only for -1, true otherwise; declared in the body, so equals
     * and copy ignore it.
     */
    val me: Boolean? = type?.let { it != -1 }
}

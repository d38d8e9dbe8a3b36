/*
 * Bookmark record whose fields, except nullable nodeId, default to empty strings.
 */
package cn.cyratia.mew.core.models

data class Bookmark(
    val createdAt: String = "",
    val nodeId: String? = null,
    val thoughtId: String = "",
    val userId: String = "",
    val seq: String = ""
)

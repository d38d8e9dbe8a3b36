/*
 * Data record bundling a Thought with the fields shown for it; type, thumbnail and avatar may be
 * null.
 */
package app.parcel

import cn.cyratia.mew.core.models.Thought

data class BookmarkThoughtItem(
    val model: Thought,
    val type: String?,
    val content: String,
    val thumbnail: String?,
    val avatar: String?,
    val authorName: String
)

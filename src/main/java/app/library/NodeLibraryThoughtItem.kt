/*
 * Holds the display data for one thought row: content, author, and optional thumbnail and avatar.
 */
package app.library

import cn.cyratia.mew.core.models.Thought

data class NodeLibraryThoughtItem(
    val model: Thought?,
val type: NodeLibraryThoughtType?,
val content: String,
val thumbnail: String?,
val avatar: String?,
val authorName: String
)

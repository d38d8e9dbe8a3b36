/*
 * Serializable comment record holding author, content, mentions, reactions and counts, plus an
 * optional objects value for WithObjectsTrait that defaults to null.
 */
package cn.cyratia.mew.core.models

import app.routing.RuntimeAnnotation
import java.io.Serializable
import java.util.Date

data class Comment(
    val id: String,
    val deleted: Boolean,
    val restricted: Boolean,
    val createdAt: Date,
    val parentId: String? = null,
    val thoughtId: String? = null,
    val authorId: String,
    val updatedAt: Date? = null,
    val content: String,
    val media: String? = null,
    val mentions: List<String>,
    val mentionRoles: List<String>,
    val mentionEveryone: Boolean,
    @RuntimeAnnotation val reactions: List<Reaction>,
    val likeCount: Int,
    val commentCount: Int,
    @RuntimeAnnotation val liked: Boolean?,
    @RuntimeAnnotation val index: Int?,
    override val objects: Objects? = null
) : Serializable, WithObjectsTrait {
}

/*
 * Immutable user model that joins the shared profile fields of UserTrait with nullable
 * relationship flags and counts, where null means unknown. Its derived properties are recomputed
 * on each read rather than stored; createdAt defaults to the construction time.
 */
package cn.cyratia.mew.core.models

import androidx.compose.runtime.Immutable
import app.services.CurrentUserCheck
import java.io.Serializable
import java.util.Date

@Immutable
data class User(
    override val id: String = "0",
    override val username: String = "",
    override val name: String = "",
    override val description: String? = null,
    override val avatar: String? = null,
    override val background: String? = null,
    override val canDm: Boolean = false,
    override val protected: Boolean = false,
    override val profile: String? = null,
    override val deactivated: Boolean = false,
    override val createdAt: Date = Date(),
    override val updatedAt: Date? = null,
    override val objects: Objects? = null,
    val following: Boolean? = null,
    val followedBy: Boolean? = null,
    val requested: Boolean? = null,
    val requestedBy: Boolean? = null,
    val blocking: Boolean? = null,
    val blockedBy: Boolean? = null,
    val followerCount: Int? = null,
    val followingCount: Int? = null
) : UserTrait, WithObjectsTrait, Serializable {
    /**
     * Delegates to CurrentUserCheck with this id each time it is read.
     */
    val isSelf
        get() = CurrentUserCheck.isCurrentUser(id)

    /**
     * Null counts as false, so following=true with followedBy=null is not a friend.
     */
    val isFriend
        get() = following == true && followedBy == true

    /**
     * A block in either direction is enough.
     */
    val isBlock
        get() = blocking == true || blockedBy == true

    /**
     * Null when profile is null or its JSON fails to parse.
     */
    val gamePlatforms
        get() = profile.parseProfile()
}

/*
 * Represents the signed-in account. It carries the same profile fields as other users through the
 * shared traits, and adds the session token and username remain data. Relationship flags and
 * counts default to false and zero.
 */
package cn.cyratia.mew.core.models

import app.routing.RuntimeAnnotation
import java.io.Serializable
import java.util.Date

data class Self(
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

    val token: String = "",
    val usernameRemain: UsernameRemain? = null,

    @RuntimeAnnotation val following: Boolean? = false,
    @RuntimeAnnotation val followedBy: Boolean? = false,
    @RuntimeAnnotation val requested: Boolean? = false,
    @RuntimeAnnotation val requestedBy: Boolean? = false,
    @RuntimeAnnotation val blocking: Boolean? = false,
    @RuntimeAnnotation val blockedBy: Boolean? = false,

    @RuntimeAnnotation val followerCount: Int? = 0,
    @RuntimeAnnotation val followingCount: Int? = 0,

    override val objects: Objects? = null,
) : UserTrait, WithObjectsTrait, Serializable {
    /**
     * Recomputed from the profile string on every read rather than stored; a null parse result
     * becomes an empty list.
     */
    val gamePlatforms: List<GamePlatform>
        get() = profile.parseProfile() ?: emptyList()
}

/*
 * A serializable record of one user's membership in a node, with roles, moderator flags,
 * permission masks and timestamps; its id joins nodeId and userId.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class Member(
    val nodeId: String = "0",
    val userId: String = "0",
    val roles: List<String> = listOf(),
    val isSuperModerator: Boolean = false,
    val isModerator: Boolean = false,
    val isVerified: Boolean = false,
    val nick: String? = null,
    val permissionsAllow: Long = 0,
    val permissionsDeny: Long = 0,
    val joinedAt: Date = Date(),
    val updatedAt: Date? = null,
    val lastActiveTime: Date? = null
) : Serializable {
    /**
     * Recomputed on each read, with no backing field.
     */
    val id: String
        get() = getMemberId(nodeId, userId)
}

/**
 * For example, nodeId "5" and userId "9" give "5_9".
 */
fun getMemberId(nodeId: String, userId: String) = nodeId + "_" + userId

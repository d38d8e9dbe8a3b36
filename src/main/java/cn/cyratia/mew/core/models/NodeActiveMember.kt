/*
 * Serializable record of one user's presence in a node, with moderator flags and an optional
 * last-active time.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class NodeActiveMember(
    val userId: String,
    val nodeId: String,
    val isModerator: Boolean,
    val isSuperModerator: Boolean,
    val lastActiveTime: Date? = null,
) : Serializable

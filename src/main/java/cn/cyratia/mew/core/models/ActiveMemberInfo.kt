/*
 * Serializable record of a member's moderator flags, optional last-active time and node id.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class ActiveMemberInfo(
    val isModerator: Boolean,
    val isSuperModerator: Boolean,
    val lastActiveTime: Date? = null,
    val nodeId: String
) : Serializable

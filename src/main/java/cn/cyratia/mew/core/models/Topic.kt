/*
 * Topic holds one topic's data, with defaults on every constructor parameter so it can be built
 * from partial data, and is Serializable. isActive compares lastActiveAt with the current clock.
 * findTopicColor maps a colour name to a TopicColor constant, or null.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date
import java.util.Locale

data class Topic(
    val id : String = "0",
    val nodeId : String = "0",
    val name : String = "",
    val description : String = "",
    val type : String = "",
    val media : List<String> = emptyList(),
    val position : Int = 0,
    val permissionOverwrites: List<PermissionOverwrite> = emptyList(),
    val creator: String? = null,
    val archived: Boolean = false,
    val createdAt: Date = Date(),
    val updatedAt: Date? = null,
    val lastMessages: List<Message>? = null,
    val unread: Boolean? = null,
    val unreadCount: Int? = null,
    val ack: String? = null,
    val deployed: Boolean? = null,
    val spacePosition: TopicSpacePosition? = null,
    val icon: TopicIcon? = null,
    val lastVisit: Boolean? = null,
    val lastActiveAt: Date? = null,
    val messageCount: Int? = null,
    val thoughtCount: Int? = null,
    override val objects: Objects? = null
) : WithObjectsTrait, Serializable {

    // Active when the last activity happened less than five minutes ago
    fun isActive(): Boolean {
        // A null lastActiveAt counts as epoch zero, so the result is false. The window is 300,000
        // ms, so activity 240,000 ms ago gives true.
        return Date().time - (lastActiveAt?.time ?: 0L) < 5 * 60_000L
    }
}

fun findTopicColor(colorName: String): TopicColor? {
    return try {
        // Locale.ENGLISH keeps uppercasing independent of the device locale, so "kikyo" becomes
        // "KIKYO". enumValueOf throws for unknown names, which the catch turns into null.
        enumValueOf<TopicColor>(colorName.uppercase(Locale.ENGLISH))
    } catch (e: Exception) {
        null
    }
}

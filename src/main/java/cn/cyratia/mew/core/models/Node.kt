/*
 * Models a node as an immutable, Java-serializable record whose fields all have defaults, so it
 * can be built from partial data. It shares its objects property through WithObjectsTrait. Two
 * computed properties build links from AppConfig.BASE_URL, the type code and either the mew code
 * or the node name.
 */
package cn.cyratia.mew.core.models

import cn.cyratia.mew.core.AppConfig
import java.io.Serializable
import java.util.Date

/**
 * Because every parameter has a default, Node() is valid, with id "0" and createdAt at the epoch.
 * Java serialization succeeds only if each non-null field value, such as member or topics, is
 * itself serializable.
 */
data class Node(
        val id: String = "0",
        val nodeName: String? = "0",
        val name: String = "",
        val icon: String? = null,
        val banner: String? = null,
        val description: String? = null,
        val superModerator: String = "0",
        val createdAt: Date = Date(0),
        val updatedAt: Date? = null,
        val tags: List<String> = listOf(),
        val enableJoinQuestion: Boolean = false,
        val enableSpeakQuestion: Boolean = false,
        val searchable: Boolean = false,
        val member: Member? = null,
        val joinedAt: Date? = null,
        val position: Int? = null,
        val memberCount: Int? = null,
        val blocked: Boolean? = null,
        val modMessageAuthor: String? = null,
        val modMessageDate: String? = null,
        val manageTutorialFlags: Int? = null,
        val sectorId: String? = null,
        val joinQuestions: List<NodeQuestion>? = null,
        val speakQuestions: List<NodeQuestion>? = null,
        val joinApplicationCount: Int? = null,
        val speakApplicationCount: Int? = null,
        val pinnedThoughts: List<String>? = null,
        val pinUnread: Boolean? = null,
        val pinnedAt: Date? = null,
        val topics: List<Topic>? = null,
        val roles: List<Role>? = null,
        val viewMode: Int = 0,
        val nodeType: Int = 0,
        val mewCode: String? = null,
        val mods: List<NodeModule>? = null,
        val requestReason: String? = "",
        val requestStatus: String? = "",
        override val objects: Objects? = null,
        val deleted: Boolean? = null
) : WithObjectsTrait, Serializable {
    // Node type 0 is addressed by its mew code, other types by their node name
    val url: String get() = "${AppConfig.BASE_URL}/n/${if (nodeType == 0) mewCode else nodeName}"
    // Both links are rebuilt on every read. For example, nodeType 1 and nodeName "x" give
    // BASE_URL/n/x/search.
    val searchLandingUrl: String get() = "${url}/search"

}

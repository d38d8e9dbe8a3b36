/*
 * An immutable, serializable record of a library's identity, parent link, display fields, thought
 * count and timestamps; every field has a default, and createdAt defaults to construction time.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class Library (
    val id: String = "0",
    val nodeId: String = "0",
    val parentId: String? = null,
    val name: String = "",
    val description: String? = null,
    val icon: String? = null,
    val thoughtCount: Int = 0,
    val recentStatus: String? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date? = null,
    override val objects: Objects? = null
): Serializable, WithObjectsTrait

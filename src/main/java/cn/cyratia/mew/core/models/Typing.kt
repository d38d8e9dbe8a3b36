/*
 * Serializable typing event for a topic; the timestamp defaults to when the object is built, and
 * the other links are optional.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class Typing(
    val member: Member? = null,
    val nodeId: String? = null,
    val timestamp: Date = Date(),
    val topicId: String = "0",
    val user: User? = null,
    val userId: String? = null,
    override val objects: Objects? = null
) : Serializable, WithObjectsTrait

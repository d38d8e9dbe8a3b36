/*
 * Records one user typing in a topic. It expires five seconds after the local time it was
 * received: localTime 1000 ms gives expiresAt 6000 ms.
 */
package app.ack

import cn.cyratia.mew.core.models.Media
import java.util.Date

data class TimedTyping(
    val topicId: String,
    val userId: String,
    val serverTime: Date?,
    val localTime: Date,
    val user: TypingUser?
) {

    val expiresAt: Date
    init {
        expiresAt = Date(localTime.time + 5000)
    }

    data class TypingUser(
        val username: String,
        val name: String,
        val avatar: Media?
    )

}

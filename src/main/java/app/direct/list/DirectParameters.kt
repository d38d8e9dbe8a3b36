package app.direct.list

import java.io.Serializable

/**
 * Which direct conversation a chat screen opens: by its topic id, or by the peer's user id.
 */
data class DirectParameters(
    val topicId: String?,
    val userId: String?
) : Serializable

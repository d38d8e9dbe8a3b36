package app.direct.list

/** Opens a direct chat by its topic id, or by the peer's user id when the topic is not known. */
data class DirectParameters(val topicId: String?, val userId: String?)

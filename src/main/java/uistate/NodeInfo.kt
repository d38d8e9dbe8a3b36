package uistate

/** Why the invited node could not be loaded, from the server's status code. */
enum class NodeInfo {
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    SERVER_ERROR,
    UNKNOWN
}

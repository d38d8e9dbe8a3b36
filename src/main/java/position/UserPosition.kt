package position

/**
 * The screen to reopen on the next launch: a node page, or a direct chat opened through its node.
 */
sealed class UserPosition {
    data class Node(val nodeId: String, val page: Int) : UserPosition()

    data class Im(val id: String) : UserPosition()
}

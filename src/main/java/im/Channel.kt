package im

/** A chat place the user can be looking at. */
sealed class Channel {
    /** The chat of a node, by the node's id. */
    data class ActiveChannel(val nodeId: String) : Channel()
}

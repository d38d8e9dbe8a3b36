package app.chat

data class UnreadCountMutation(
    val value: Int,
    val kind: Int
) {
    // The kind is printed by its name, not by its number.
    override fun toString(): String =
        "UnreadCountMutation(value=$value, kind=${unreadCountKindName(kind)})"

    companion object {
        /**
         * Shared preset; data class equality makes any (0, 3) equal it.
         */
        val Unread = UnreadCountMutation(0, 3)
    }
}

/*
 * Pairs a count with a kind; Unread is a shared preset with value 0 and kind 3.
 */
package app.chat

data class UnreadCountMutation(
    val value: Int,
    val kind: Int
) {
    override fun toString(): String =
        "UnreadCountMutation(value=$value, kind=$kind)"

    companion object {
        val Unread = UnreadCountMutation(0, 3)
    }
}

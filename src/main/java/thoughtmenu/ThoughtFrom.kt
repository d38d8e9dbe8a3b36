package thoughtmenu

/**
 * Names the place a thought detail page was opened from, for analytics. Callers pass 1 from a
 * node's pinned thought and 3 from a thought card in chat; other sources keep their number.
 */
object ThoughtFrom {
    fun toName(from: Int): String = when (from) {
        1 -> "node_pin"
        3 -> "chat"
        else -> from.toString()
    }
}

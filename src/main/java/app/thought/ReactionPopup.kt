package app.thought

/**
 * A data class, so equality and hashing compare all three ids.
 */
data class ReactionPopup(val id: String, val thoughtId: String, val stampId: String)

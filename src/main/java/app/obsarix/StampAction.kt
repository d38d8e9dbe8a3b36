package app.obsarix

/**
 * Add and Remove carry identical fields, so only the subtype tells them apart.
 */
sealed interface StampAction {
	data class Add(
		val stampId: String,
		val messageId: String,
		val requestFromMe: Boolean
	) : StampAction

	data class Remove(
		val stampId: String,
		val messageId: String,
		val requestFromMe: Boolean
	) : StampAction
}

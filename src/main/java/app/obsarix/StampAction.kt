package app.obsarix

/**
 * AddStamp and RemoveStamp carry identical fields, so only the subtype tells them apart.
 */
sealed interface StampAction {
	data class AddStamp(
		val stampId: String,
		val messageId: String,
		val requestFromMe: Boolean
	) : StampAction

	data class RemoveStamp(
		val stampId: String,
		val messageId: String,
		val requestFromMe: Boolean
	) : StampAction
}

/*
 * Holds optional message parts, and every field defaults to null.
 */
package app.ack

data class MessageSendingPayload(
    val content: String? = null,
    val imagePath: String? = null,
    val stamp: String? = null,
    val thought: String? = null,
)

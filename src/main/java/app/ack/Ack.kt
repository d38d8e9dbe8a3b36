/*
 * Pairs a topic id with the ack value that AckTimer tracks.
 */
package app.ack

data class Ack(
    val topicId: String,
    val value: String,
)

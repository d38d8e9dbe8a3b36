/*
 * Lists of integer positions inserted and removed for one topic.
 */
package app.ack

data class TypingMutation(
        val topicId: String,
        val inserts: List<Int>,
        val removes: List<Int>
)

/*
 * Stores source.message in a map under key unless key already holds a non-null value; under
 * Map.putIfAbsent, a key mapped to null is overwritten.
 */
package app.chat.thread

import app.chat.MessageItem

class PutIfAbsentLambda(
    val key: String,
    val source: MessageItem
) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) {
        map.putIfAbsent(key, source.message)
    }
}

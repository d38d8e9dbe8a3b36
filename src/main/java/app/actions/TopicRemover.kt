/*
 * Callback that deletes every topic of one node from a topic map in place.
 */
package app.actions

import cn.cyratia.mew.core.models.Topic

class TopicRemover(private val nodeId: String) : (MutableMap<String, Topic>) -> Unit {
    override fun invoke(map: MutableMap<String, Topic>) {
        // Removing through the iterator avoids the ConcurrentModificationException that removal
        // during a for loop would throw.
        val iterator = map.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (it.value.nodeId == nodeId) {
                iterator.remove()
            }
        }
    }
}

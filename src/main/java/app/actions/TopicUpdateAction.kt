/*
 * Applies an incoming topic update, ignoring topics whose node is not loaded.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Topic

fun updateTopic(topic: Topic) {
    if (!CoreAccess.getCore().nodes.getMap().containsKey(topic.nodeId)) return
    // Only a topic already in the collection is replaced; an unknown one is not added.
    CoreAccess.getCore().topics.get(topic.id)?.also {
        CoreAccess.getCore().topics.put(topic.id, topic)
    }
    // Related objects are stored even when the topic itself was not replaced.
    CoreAccess.getCore().storeObjects(topic.objects)
}

/*
 * Caches a new topic only if its node is cached. It then links the topic id to that node and adds
 * the topic's objects to the core.
 */
package app.actions

import app.routing.MapListAppend
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Topic

suspend fun topicCreateCoroutine(topic: Topic) {
  if (topic.nodeId in CoreAccess.getCore().nodes.map) {
    CoreAccess.getCore().topics.put(topic.id, topic)
    CoreAccess.getCore().nodeTopicIds.update(
      MapListAppend(topic.nodeId) {
        // The check keeps the id from being listed twice if the same create arrives again.
        if (topic.id !in it) {
          it.add(topic.id)
        }
      }
    )
    CoreAccess.getCore().addObjects(topic.objects)
  }
}

/*
 * Acts only for a cached node. It unlinks the topic id from that node's list, then drops the topic
 * from the topics cache.
 */
package app.actions

import app.routing.ListRemove
import app.routing.MapListAppend
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Topic

suspend fun topicDeleteCoroutine(topic: Topic) {
  if (topic.nodeId in CoreAccess.getCore().nodes.map) {
    CoreAccess.getCore().nodeTopicIds.update(MapListAppend(topic.nodeId, ListRemove(topic.id)))
    CoreAccess.getCore().topics.remove(topic.id)
  }
}

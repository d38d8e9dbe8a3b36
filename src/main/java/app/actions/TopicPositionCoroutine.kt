/*
 * For a cached node, replaces each listed topic with a copy that has its new position. Ids missing
 * from the topics map are skipped, not created.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.TopicPosition

suspend fun topicPositionCoroutine(position: TopicPosition) {
  if (position.nodeId in CoreAccess.getCore().nodes.map) {
    CoreAccess.getCore().topics.update {
      for (entry in position.positions) {
        it[entry.id]?.let { topic ->
          it[entry.id] = topic.copy(
            position = entry.position
          )
        }
      }
    }
  }
}

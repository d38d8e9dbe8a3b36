package cn.cyratia.mew.core

import app.routing.RuntimeAnnotation
import cn.cyratia.mew.core.models.Node
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KParameter
import kotlin.reflect.full.memberProperties
import socket.EventType

class NodeCreateCollector constructor(public val zone: NodeZone) {
  public suspend fun collect() {
    CoreAccess.core.events.dispatchEventFlow<Node?>(EventType.NODE_CREATE).collect(NodeIdFilter<Node?>(NodeCreateHandler(zone),zone))
  }
  class NodeCreateHandler constructor(public val zone: NodeZone) : FlowCollector<Node?> {
    override suspend fun emit(value: Node?) {
      if(value != null){
        val oldNode = zone.nodes.get(value.id)

        value.member?.let { zone.memberCache.updateMember(it) }
        // Without a current user there is no membership lookup, so joinedAt becomes null.
        val currentUserId = CoreAccess.core.currentUserId()

        val member = if(currentUserId != null){
          zone.memberCache.getMember(value.id,currentUserId)
        }else null

        // merge with the cached node: annotated parameters keep the cached value where the new one is null
        val merged = if(oldNode == null) value else {
          // Relies on the first constructor having a matching property for every parameter name;
          // otherwise error() throws.
          val constructor = Node::class.constructors.first()
          val properties = Node::class.memberProperties
          val args = LinkedHashMap<KParameter, Any?>()
          for(param in constructor.parameters){
            val property = properties.firstOrNull { it.name == param.name }
              ?: error("Could not find corresponding property for parameter ${param.name}: ${param.type}. parameters=${constructor.parameters.map { it.name }}, properties=${properties.map { it.name }}")
            var newValue = property.getter.call(value)
            val oldValue = property.getter.call(oldNode)
            if(param.annotations.firstOrNull { it is RuntimeAnnotation } != null && newValue == null){
              newValue = oldValue
            }
            // optional parameters left out fall back to their defaults
            if(param.isOptional && newValue == null) continue
            args[param] = newValue
          }
          constructor.callBy(args)
        }
        // memberCount is the cached count plus one, e.g. 10 becomes 11; with no cached node it is
        // the event's count. joinedAt comes from the member looked up after the event's membership is cached.
        zone.nodes.put(value.id,merged.copy(joinedAt = member?.joinedAt,memberCount = oldNode?.memberCount?.toInt()?.plus(1) ?: merged.memberCount?.toInt()))
        value.topics?.let {
          zone.topicMap.update(TopicListMapFiller(it))
          zone.topicIds.addAll(it.map { it.id })
        }
      }
      return
    }
  }

}

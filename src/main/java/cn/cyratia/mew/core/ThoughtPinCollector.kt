/*
 * Listens for thought-pin events filtered through PinIdFilter. Each pin's objects are cached in
 * the zone, and then the pin is put at the front of the zone's pin list.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodePin
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

class ThoughtPinCollector constructor(public val zone: NodeZone) {

  public suspend fun collect() {
    CoreAccess.core.events.dispatchEventFlow<NodePin?>(EventType.THOUGHT_PIN).collect(
        PinIdFilter<NodePin?>(ThoughtPinHandler(zone), zone)
    )
  }

  class ThoughtPinHandler constructor(public val zone: NodeZone) :
      FlowCollector<NodePin?> {
    override suspend fun emit(value: NodePin?) {
      if(value != null) {
        zone.cacheObjects(value.objects)
        zone.pins.updateItems { list ->
          // avoid inserting the same thought in pins
          val index = list.indexOfFirst { it.thoughtId == value.thoughtId }
          // A new thoughtId goes in at index 0, so the newest pin comes first; a repeated
          // thoughtId leaves the list unchanged, though its objects were still cached above.
          if(index == -1) {
            list.add(0,value)
          }
        }
      }
      return
    }
  }

}

/*
 * Listens for member-removal events and deletes each matching member from the zone's cache.
 * MemberRemoveFilter admits only events for this zone's node and the current user.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.getMemberId
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

class MemberRemoveCollector constructor(public val zone: NodeZone) {
  public suspend fun collect() {
    CoreAccess.core.events.dispatchEventFlow<Member?>(EventType.NODE_MEMBER_REMOVE).collect(MemberRemoveFilter<Member?>(MemberRemoveHandler(zone), zone))
  }

  class MemberRemoveHandler constructor(public val zone: NodeZone) :
      FlowCollector<Member?> {
    override suspend fun emit(value: Member?) {
      // The cache key combines nodeId and userId through getMemberId; a null event changes
      // nothing.
      value?.let { zone.memberCache.remove(getMemberId(it.nodeId,it.userId)) }
      return
    }
  }
}

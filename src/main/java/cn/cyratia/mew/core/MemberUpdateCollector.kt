/*
 * Listens for member-update events and writes each member into the zone's member cache.
 * MemberUpdateFilter first narrows the events to this zone's node and the current user, and null
 * values are skipped.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.FlowCollector
import socket.EventType

class MemberUpdateCollector constructor(public val zone: NodeZone) {
  public suspend fun collect() {
    CoreAccess.core.events.dispatchEventFlow<Member?>(EventType.NODE_MEMBER_UPDATE).collect(MemberUpdateFilter<Member?>(MemberUpdateHandler(zone), zone)
    )
  }
  class MemberUpdateHandler constructor(public val zone: NodeZone) :
      FlowCollector<Member?> {
    override suspend fun emit(value: Member?) {
      value?.let { zone.memberCache.updateMember(it) }
      return
    }
  }
}

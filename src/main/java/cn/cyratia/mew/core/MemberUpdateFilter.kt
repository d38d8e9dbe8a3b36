/*
 * Hands a member event to the wrapped collector only if it belongs to the zone's node and
 * CurrentUserCheck accepts its user; other events are silently discarded.
 */
package cn.cyratia.mew.core

import app.services.CurrentUserCheck
import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.FlowCollector

class MemberUpdateFilter<T : Member?> constructor(
    val upstream: FlowCollector<T>, val zone: NodeZone
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value?.nodeId == zone.nodeId) {
            if (CurrentUserCheck.isCurrentUser(value?.userId)) {
                upstream.emit(value)
            }
        }
        return
    }
}

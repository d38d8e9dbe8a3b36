/*
 * Forwards a member-removal event only when its nodeId matches the zone's nodeId and its userId is
 * accepted by CurrentUserCheck. All other events go no further.
 */
package cn.cyratia.mew.core

import app.services.CurrentUserCheck
import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.FlowCollector

class MemberRemoveFilter<T : Member?> constructor(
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

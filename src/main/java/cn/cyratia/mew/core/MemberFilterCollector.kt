/*
 * Passes a member event on to the wrapped collector only when its nodeId equals the zone's nodeId
 * and CurrentUserCheck accepts its userId; anything else is dropped.
 */
package cn.cyratia.mew.core

import app.services.CurrentUserCheck
import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.FlowCollector

class MemberFilterCollector<T : Member?> constructor(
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

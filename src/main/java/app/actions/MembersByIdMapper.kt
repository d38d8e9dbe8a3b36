/*
 * Copies the non-null member of each cached node into the given map, keyed by member id; a later
 * node overwrites an earlier duplicate id.
 */
package app.actions

import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Node
import socket.PageList

class MembersByIdMapper(
    private val nodeCache: PageList<Node>
) : (MutableMap<String, Member>) -> Unit {

    override fun invoke(res: MutableMap<String, Member>) {
        for (node in nodeCache.entries) {
            val member = node.member
            if (member != null) {
                res[member.id] = member
            }
        }
    }
}

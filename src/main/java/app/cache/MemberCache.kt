/*
 * Stores members keyed by getMemberId of a node id and a user id, so every lookup, write and
 * observe call rebuilds that same key from those two values.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.getMemberId

class MemberCache : LiveMap<Member>() {
    fun getMember(nodeId: String, userId: String?): Member? {
        // A null user id returns null before any key is built.
        return get(getMemberId(nodeId, userId ?: return null))
    }

    fun find(nodeId: String, userId: String?) = getMember(nodeId, userId)

    fun putMember(m: Member) {
        put(getMemberId(m.nodeId, m.userId), m)
    }

    // The forms callers use for the same operations.
    fun put(m: Member) = putMember(m)
    fun cache(m: Member) = putMember(m)
    fun updateMember(m: Member) = putMember(m)
    fun observe(nodeId: String, userId: String?) = observe(getMemberId(nodeId, userId ?: ""))
}

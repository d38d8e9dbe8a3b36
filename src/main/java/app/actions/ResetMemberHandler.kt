/*
 * Callback that removes a node, plus the current user's member entry for it, from the core caches.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.getMemberId

class ResetMemberHandler(private val nodeId: String) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        CoreAccess.core.apply {
            // With no current user, only the node entry is removed.
            currentUserId()?.let {
                val memberId = getMemberId(nodeId, it)
                members.remove(memberId)
            }
            nodes.remove(nodeId)
        }
    }
}

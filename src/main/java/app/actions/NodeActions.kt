/*
 * Holds two node calls: one withdraws a pending join application and then removes the node from
 * the core's joinedNodes, and the other fetches a node through withIOThenMainCached using the
 * given store.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.withIOThenMain
import cn.cyratia.mew.core.withIOThenMainCached
import socket.Service

class NodeActions {
    suspend fun abortJoinApplication(nodeId: String) {
        // Without a signed-in user nothing is sent and joinedNodes stays unchanged.
        CoreAccess.core.selfId()?.let {
            withIOThenMain(
                {
                    Service.nodeApi().abortJoinApplication(nodeId, it)
                },
                {
                    CoreAccess.core.joinedNodes.remove(nodeId)
                }
            )
        }
    }

    suspend fun getNode(store: ObjectCache?, nodeId: String) = withIOThenMainCached(
        store, {
            // joinedAt always comes from the member record, so a node with no member gets a null
            // joinedAt.
            Service.nodeApi().node(nodeId).let { node ->
                node.copy(joinedAt = node.member?.joinedAt)
            }
        }, null
    )
}

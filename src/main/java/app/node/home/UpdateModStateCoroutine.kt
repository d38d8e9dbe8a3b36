/*
 * Re-fetches the node, copies only its mods into the cached entry, then recomputes the three
 * module flags.
 */
package app.node.home

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel

suspend fun NodeHomeViewModel.updateModState() {
    val node = CoreAccess.getCore().repositories.nodeActions.getNode(nodeStore, nodeId)
    nodeStore.nodes.update {
        // An absent id is left absent, so the update never inserts a node.
        if (it.containsKey(nodeId)) {
            it[nodeId] = (it[nodeId]!! as Node).copy(
                mods = node.mods
            )
        }
    }
    // The flags come from the fetched node, so they update even when the cache had no entry.
    pinning.value = NodeHomeViewModel.hasPinModule(this, node)
    refreshing.value = NodeHomeViewModel.hasBaseModule(this, node)
    fetching.value = NodeHomeViewModel.hasActiveMemberModule(this, node)
}

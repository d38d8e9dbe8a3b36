package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node

suspend fun nodeUpdateCoroutine(node: Node) {
    // Replaces only cached nodes; the cached membership date stays when the event has none.
    val old = CoreAccess.getCore().nodes[node.id] ?: return
    CoreAccess.getCore().nodes.put(node.id, node.copy(joinedAt = node.joinedAt ?: old.joinedAt))
    CoreAccess.getCore().addObjects(node.objects)
}

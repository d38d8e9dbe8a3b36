package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import java.util.Date

class NodeReadUpdateAction(
    private val nodeId: String,
    private val readState: Boolean
) : (Unit) -> Unit {
    /**
     * An unknown node id does nothing. Pinned true stamps pinnedAt with now, and false clears it.
     */
    override fun invoke(me: Unit) {
        CoreAccess.getCore().nodes[nodeId]?.let { node ->
            CoreAccess.getCore().nodes.put(
                nodeId,
                node.copy(
                    pinnedAt = if (readState) Date() else null,
                )
            )
        }
    }
}

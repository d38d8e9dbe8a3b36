package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import java.util.Date

class NodeReadUpdateAction(
    private val nodeId: String,
    private val readState: Boolean
) : (Unit) -> Unit {
    /**
     * An unknown node id does nothing. Read state true stamps unreadAt with now, and false clears
     * it.
     */
    override fun invoke(me: Unit) {
        CoreAccess.getCore().nodes.find(nodeId)?.let { node ->
            CoreAccess.getCore().nodes.update(
                nodeId,
                node.copy(
                    unreadAt = if (readState) Date() else null,
                )
            )
        }
    }
}

package mapper

import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType

object LabelMapper {
    /** A node's link label as the node cards show it: "MewCode#<code>" for bonfire nodes, else its node name. */
    val labels: (Node?) -> String? = { node ->
        node?.let { if (it.nodeType == NodeType.Bonfire.ordinal) "MewCode#${it.mewCode}" else it.nodeName }
    }
}

package mapping

import cn.cyratia.mew.core.models.Node

object NodeInfoMapping {
    /**
     * Whether join or speak applications wait on the node; the "my" header shows its indicator
     * then. Missing counts (and a node not loaded yet) count as none.
     */
    val toNodeInfo: (Node?) -> Boolean = { node ->
        (node?.joinApplicationCount ?: 0) + (node?.speakApplicationCount ?: 0) > 0
    }
}

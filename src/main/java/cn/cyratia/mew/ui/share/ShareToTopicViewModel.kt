package cn.cyratia.mew.ui.share

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node

class ShareToTopicViewModel : BaseViewModel() {
    /**
     * The node with its topics, fetched from the server and put in the core cache.
     */
    suspend fun getNode(nodeId: String): Node =
        CoreAccess.core.services.nodes.getNode(CoreAccess.core, nodeId)
}

package app.invite

import app.node.home.joinNode
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.detail.NodeDetailViewModel

/**
 * Join request from the node detail page. A node with join questions hands its first question to
 * onQuestion; any other node is joined directly.
 */
suspend fun NodeDetailViewModel.requestJoin(onQuestion: (NodeQuestion) -> Unit) = joinNode(repository, onQuestion)

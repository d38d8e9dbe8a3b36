package app.actions

import cn.cyratia.mew.core.network.api.NodeApi

class NodeApiMyNodesRef(private val receiver: NodeApi) {
    suspend operator fun invoke() = receiver.myNodes()
}

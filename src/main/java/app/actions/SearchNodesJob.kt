package app.actions

import cn.cyratia.mew.core.models.Node
import j1.Analytics
import socket.Service

class SearchNodesJob(
    private val keyword: String,
    private val filter: String
) {
    suspend fun run() : List<Node> {
        // Logged before the search, so it records even failed searches; filter is omitted.
        Analytics.logEvent(
            "search_node",
            params = mapOf(
                "keyword" to keyword
            )
        )
        return Service.searchApi.searchNodes(
            keyword, filter
        )
    }
}

/*
 * Logs a search_node analytics event carrying the keyword, then returns the search API's node
 * results for that keyword and the optional filter; the filter is not logged.
 */
package app.actions

import cn.cyratia.mew.core.models.Node
import analytics.Analytics
import cn.cyratia.mew.core.network.api.SearchApi
import socket.Service

class SearchNodesJob(
    private val keyword: String,
    private val filter: String?
) {
    suspend fun run() : SearchApi.SearchNodeResponse {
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

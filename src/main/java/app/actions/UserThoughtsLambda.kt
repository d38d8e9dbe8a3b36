/*
 * Fetches one page of an author's thoughts in a node by building a string query map and passing it
 * to Service.nodeApi.userThoughtsForNode.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi
import socket.Service

class UserThoughtsLambda(
    private val limit: Int,
    private val author: String,
    private val before: String?,
    private val withThread: Boolean,
    private val nodeId: String,
) {
    suspend operator fun invoke(): NodeApi.ThoughtsResponse {
        // sort is always reply, and limit is sent as its decimal string.
        val filters = hashMapOf(
            "limit" to limit.toString(),
            "author" to author,
            "sort" to "reply"
        )
        // An empty before is omitted like null; with limit 20, before "" and withThread false the
        // map holds only limit, author and sort.
        before?.takeIf { it.isNotEmpty() }?.let { filters["before"] = it }
        if (withThread)
            filters["with_thread"] = "true"
        return Service.nodeApi.userThoughtsForNode(nodeId, filters)
    }
}

/*
 * Searches a node's thoughts by keyword, with a limit of "20" and optional pagination.
 */
package app.actions

import socket.Service

class SearchThoughtAction(
    private val keyword: String,
    private val pagination: Int?,
    private val nodeId: String
) {
    suspend fun run() = Service.nodeApi().searchThought(
        nodeId, hashMapOf(
            "limit" to "20", "keyword" to keyword
        ).apply {
            // Pagination is added only when it is non-null, so 2 is sent as "2" and null sends
            // only limit and keyword.
            pagination?.let {
                put("pagination", pagination.toString())
            }
        }
    )
}

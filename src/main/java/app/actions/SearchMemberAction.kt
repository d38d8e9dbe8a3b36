/*
 * Searches a node's members by keyword, sending the query fields as a string map.
 */
package app.actions

import socket.Service

class SearchMemberAction(
    private val keyword: String,
    private val nodeId: String
) {
    /**
     * The limit always goes out as the string "50".
     */
    suspend fun run() = Service.nodeApi().searchMember(
        nodeId, hashMapOf(
            "limit" to "50",
            "keyword" to keyword
        )
    )
}

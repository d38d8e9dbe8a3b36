/*
 * Builds string query parameters and fetches a node's user thoughts, always sorted by reply.
 */
package app.actions

import socket.Service

suspend fun getThoughts(limit: Int, before: String?, withThoughtImCard: Boolean, withThread: Boolean, nodeId: String) = mutableMapOf<String,String>().apply {
    put("limit", "$limit")
    put("sort", "reply")
    // Without a before cursor the key is left out rather than sent empty.
    before?.also { put("before", it) }
    // Flags are sent only when true; false leaves them out.
    if (withThoughtImCard) put("withThoughtImCard", "true")
    if (withThread) put("with_thread", "true")
}.let { Service.getNodeApi().userThoughtsForNode(nodeId, it) }

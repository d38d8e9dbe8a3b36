/*
 * Fetches a topic's thoughts, sorted by reply, building query parameters the same way as
 * getThoughts.
 */
package app.actions

import socket.Service

suspend fun getTopicThoughts(limit: Int, before: String?, withThread: Boolean, topicId: String) = mutableMapOf<String,String>().apply {
    put("limit", "$limit")
    put("sort", "reply")
    before?.also { put("before", it) }
    // with_thread is sent only when true; false leaves the key out.
    if (withThread) put("with_thread", "true")
}.let { Service.getNodeApi().topicThoughts(topicId, it) }

/*
 * Requests a user's timeline thoughts like getUserThoughts, but with media set to true in the
 * query map.
 */
package app.actions

import socket.Service

suspend fun getUserThoughtsMedia(limit: Int, before: String?, userId: String) =
    Service.userApi.getUserThoughtsForTimeline(userId, HashMap<String, String>().apply {
        put(
            "limit",
            limit.toString()
        )
        put("media", "true")
        // before is added only when it is neither null nor empty.
        before?.takeIf { it.isNotEmpty() }?.let { put("before", it) }
    })

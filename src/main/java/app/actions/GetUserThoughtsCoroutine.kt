/*
 * Requests a user's timeline thoughts using a string query map holding limit and an optional
 * before.
 */
package app.actions

import socket.Service

suspend fun getUserThoughts(limit: Int, before: String?, userId: String) = Service.userApi
    .getUserThoughtsForTimeline(userId, HashMap<String, String>().apply {
        put(
            "limit",
            limit.toString()
        )
        // A null or empty before is left out of the map.
        before?.takeIf { it.isNotEmpty() }?.let { put("before", it) }
    })

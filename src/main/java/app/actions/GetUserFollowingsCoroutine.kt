/*
 * Suspending passthrough to the user API's getUserFollowings with the same four arguments.
 */
package app.actions

import socket.Service

suspend fun getUserFollowings(
    token: String,
    userId: String,
    previous: String,
    limit: Int
) = Service.userApi.getUserFollowings(token, userId, previous, limit)

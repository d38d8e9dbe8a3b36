/*
 * Suspending passthrough to the user API's getUserFollowers with the same four arguments.
 */
package app.actions

import socket.Service

suspend fun getUserFollowers(token: String, userId: String, previous: String, limit: Int) = Service.userApi.getUserFollowers(token, userId, previous, limit)

/*
 * Fetches one page of the current user's friends, by type and sort.
 */
package app.actions

import socket.Service

suspend fun getMyFriends(type: String, sort: String, page: Int) = Service.getSelfApi().getMyFriends(type, sort, page)

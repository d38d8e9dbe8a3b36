/*
 * Requests bookmarks from the self API with an empty parameter map.
 */
package app.actions

import socket.Service

suspend fun getMyBookmarksCoroutine() = Service.selfApi().getMyBookmarks(hashMapOf())

/*
 * Suspends while the self API removes the bookmark on one thought.
 */
package app.actions

import socket.Service

suspend fun deleteThoughtBookmarkCoroutine(thoughtId: String) {
  Service.selfApi().deleteThoughtBookmark(thoughtId)
}

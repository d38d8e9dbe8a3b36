/*
 * Suspends while the library API adds one thought to a library.
 */
package app.actions

import socket.Service

suspend fun addLibraryThoughtCoroutine(libraryId: String, thoughtId: String) {
  Service.libraryApi().addLibraryThought(libraryId, thoughtId)
}

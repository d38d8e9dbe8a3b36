/*
 * Asks the library API to remove one thought from a library.
 */
package app.actions

import socket.Service

suspend fun deleteLibraryThought(libraryId: String, thoughtId: String) {
    val api = Service.getLibraryApi()
    api.deleteLibraryThought(libraryId, thoughtId)
}

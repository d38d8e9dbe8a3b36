/*
 * Asks the library API to delete a library, passing both identifiers.
 */
package app.actions

import socket.Service

suspend fun deleteLibrary(libraryId: String, thoughtId: String) {
    val api = Service.getLibraryApi()
    api.deleteLibrary(libraryId, thoughtId)
}

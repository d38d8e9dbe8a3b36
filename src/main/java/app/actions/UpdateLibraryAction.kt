/*
 * Sends a library's new name, description and cover to the library API, along with a thought id.
 */
package app.actions

import cn.cyratia.mew.core.network.api.LibraryApi
import socket.Service

suspend fun updateLibrary(libraryId: String, thoughtId: String, name: String, description: String, cover: String) =
    Service.getLibraryApi().updateLibrary(libraryId, thoughtId, LibraryApi.UpdateLibraryRequest(name, description,cover))

/*
 * Fetches the libraries that match a filter string from the library API.
 */
package app.actions

import socket.Service

suspend fun getLibraries(filter: String) = Service.getLibraryApi().libraries(filter)

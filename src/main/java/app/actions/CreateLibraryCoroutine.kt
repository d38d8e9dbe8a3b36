/*
 * Packs the four library fields into a create request, sends it with the token and returns the
 * library API's result.
 */
package app.actions

import cn.cyratia.mew.core.network.api.LibraryApi
import socket.Service

suspend fun createLibraryCoroutine(
  token: String,
  name: String,
  description: String,
  sector: String,
  image: String
) = Service.libraryApi().createLibrary(
  token,
  LibraryApi.CreateLibraryRequest(
    name,
    description,
    sector,
    image
  )
)

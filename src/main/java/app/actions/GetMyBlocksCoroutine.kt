/*
 * Returns the self API's blocks for the token, cursor and limit.
 */
package app.actions

import socket.Service

suspend fun getMyBlocksCoroutine(token: String, cursor: String, limit: Int) =
  Service.selfApi().getMyBlocks(token, cursor, limit)

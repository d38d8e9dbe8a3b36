/*
 * Passes the sector and limit by name to the node API's sector nodes call.
 */
package app.actions

import socket.Service

suspend fun getSectorNodesCoroutine(sector: String, limit: Int) = Service.nodeApi().sectorNodes(sectorId = sector, limit = limit)

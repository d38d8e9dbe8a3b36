/*
 * Fetches the direct conversation for a user and passes its id on, or passes null if a
 * NetworkException is thrown.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

suspend fun createDirect(userId: String, onResult: (String?) -> Unit) {
    try {
        val directId = CoreAccess.getCore().services.directActions.getDirect(userId).id
        onResult(directId)
    } catch (e: NetworkException) {
        onResult(null)
    }
}

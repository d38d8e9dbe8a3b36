/*
 * Looks up the direct conversation for a user and passes its id to the callback, or passes null
 * when the lookup throws NetworkException.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

internal class CreateDirectCoroutine(
        private val userId: String,
        private val onResult: (String?) -> Unit
) {
    suspend operator fun invoke() {
        return try {
            val directActions = CoreAccess.getCore().services.directActions
            val direct = directActions.getDirect(userId)
            onResult(direct.id)
        } catch (err: NetworkException) {
            onResult(null)
        }
    }
}

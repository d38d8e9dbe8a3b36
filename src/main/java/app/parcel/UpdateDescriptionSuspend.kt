/*
 * Sends a new profile description through the core repository and reports the outcome through
 * `onResult`.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

internal suspend fun updateDescriptionSuspend(
    description: String,
    onResult: (Boolean) -> Unit
) {
    // A `NetworkException` maps to `false`; any other exception escapes without calling
    // `onResult`.
    try {
        val service = CoreAccess.getCore().services.userRepository
        service.updateUser(description = description)
        onResult(true)
    } catch (e: NetworkException) {
        onResult(false)
    }
}

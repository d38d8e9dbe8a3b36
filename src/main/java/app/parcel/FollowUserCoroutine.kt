/*
 * Follows the user whose id the page view model holds, reporting true on success and false on a
 * NetworkException; other exceptions propagate without a callback.
 */
package app.parcel

import socket.NetworkException
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UserPageViewModel

class FollowUserCoroutine(
    private val model: UserPageViewModel,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun run() {
        try {
            CoreAccess.getCore().services.userRepository.follow(CoreAccess.getCore(), model.userId)
            onResult(true)
        } catch (e: NetworkException) {
            onResult(false)
        }
    }
}

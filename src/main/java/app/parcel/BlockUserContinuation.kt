/*
 * Blocks the page's user through the core's user repository and reports true, or false if a
 * NetworkException is thrown; other exceptions propagate.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UserPageViewModel
import socket.NetworkException

suspend fun block(model: UserPageViewModel, onResult: (Boolean) -> Unit) {
    try {
        CoreAccess.getCore().services.userRepository.block(CoreAccess.getCore(), model.userId)
        onResult(true)
    } catch (e: NetworkException) {
        onResult(false)
    }
}

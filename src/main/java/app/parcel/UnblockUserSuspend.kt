/*
 * Unblocks the view model's user through the core repository and reports the outcome through
 * `onResult`.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UserPageViewModel
import socket.NetworkException

internal suspend fun unblockUserSuspend(
    viewModel: UserPageViewModel,
    onResult: (Boolean) -> Unit
) {
    // Only `NetworkException` becomes `onResult(false)`; any other exception propagates, and
    // `onResult` is not called.
    try {
        val service = CoreAccess.getCore().services.userRepository
        service.unblock(CoreAccess.getCore(), viewModel.userId)
        onResult(true)
    } catch (e: NetworkException) {
        onResult(false)
    }
}

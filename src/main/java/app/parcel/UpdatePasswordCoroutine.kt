/*
 * Changes the password through the user repository while the view model's loading flag is raised.
 * On success it tracks an analytics event and calls onSuccess, if one was given.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UpdatePasswordViewModel
import socket.NetworkException
import app.profile.SnackbarMessage
import util.Analytics

internal class UpdatePasswordCoroutine(
        private val viewModel: UpdatePasswordViewModel,
        private val oldPassword: String,
        private val newPassword: String,
        private val onSuccess: (() -> Unit)?
) {
    suspend operator fun invoke() {
        try {
            viewModel.loading.value = true
            val userRepository = CoreAccess.getCore().services.userRepository
            userRepository.changePassword(oldPassword, newPassword)
            Analytics.track("reset_success")
            onSuccess?.invoke()
        } catch (err: NetworkException) {
            // A NetworkException becomes an error snackbar event; any other exception propagates
            // once the finally block has run.
            viewModel.eventChannel.emit(SnackbarMessage.createError(""))
        } finally {
            // This runs on success, failure or cancellation, so the loading flag is never left
            // set.
            viewModel.loading.value = false
        }
    }
}

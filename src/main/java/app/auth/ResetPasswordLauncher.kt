/*
 * Submits a password reset for the phone and code, reporting the outcome through the view model's
 * event channel. Success emits a success snackbar, logs reset_success and then calls onSuccess; a
 * NetworkException emits an error snackbar instead, and onSuccess is not called.
 */
package app.auth

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteViewModel
import tracking.Analytics
import socket.NetworkException

internal class ResetPasswordLauncher(
    private val viewModel: ResetPasswordCompleteViewModel,
    private val phone: String,
    private val code: String,
    private val onSuccess: () -> Unit
) : () -> Unit {

    override operator fun invoke() {
        viewModel.runMain {
            try {
                // Set before the request so the screen sees a pending reset while it runs.
                viewModel.isResetPending.value = true
                CoreAccess.getCore().repositories.userRepository.resetPassword(
                    phone,
                    code
                )
                viewModel.eventChannel.emit(
                    SnackbarMessage.createSuccess("重置密码成功")
                )
                Analytics.track("reset_success")
                onSuccess()
            } catch (e: NetworkException) {
                viewModel.eventChannel.emit(
                    SnackbarMessage.createError("")
                )
            } finally {
                // Runs on success, failure or any other exception, so the pending flag is cleared
                // on every path.
                viewModel.isResetPending.value = false
            }
        }
    }
}

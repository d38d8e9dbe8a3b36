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
                viewModel.isResetPending.l(true)
                CoreAccess.getCore().repositories.userRepository.resetPassword(
                    phone,
                    code
                )
                viewModel.channel.a(
                    SnackbarMessage.createSuccess("重置密码成功")
                )
                Analytics.track("reset_success")
                onSuccess()
            } catch (e: NetworkException) {
                viewModel.channel.a(
                    SnackbarMessage.createError("")
                )
            } finally {
                viewModel.isResetPending.l(false)
            }
        }
    }
}

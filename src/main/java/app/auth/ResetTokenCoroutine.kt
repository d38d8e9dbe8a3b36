/*
 * A suspending task that requests a password reset token for the account and captcha. It hands the
 * token to the optional callback and records a try_reset event. On a NetworkException it emits an
 * error snackbar and calls the callback with null.
 */
package app.auth

import app.analytics.Analytics
import app.profile.SnackbarMessage
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.network.api.SelfApi
import cn.cyratia.mew.ui.auth.ResetPasswordViewModel
import kotlinx.coroutines.CoroutineScope
import socket.NetworkException

internal class ResetTokenCoroutine(
    private val account: String,
    private val captcha: String,
    private val callback: ((String?) -> Unit)?,
    private val viewModel: ResetPasswordViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val self = CoreAccess.core.services.userRepository
            val response = self.getResetPasswordToken(
                SelfApi.GetResetPasswordTokenRequest(account, captcha)
            )
            // Without a callback the token is dropped and no analytics event is sent.
            if (callback != null) {
                callback.invoke(response.token)
                Analytics.track("try_reset")
            }
        } catch (e: NetworkException) {
            viewModel.eventChannel.emit(SnackbarMessage.createError(""))
            callback?.invoke(null)
        }
    }
}

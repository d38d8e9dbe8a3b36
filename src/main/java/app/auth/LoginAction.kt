/*
 * Runs one login attempt as a callable action inside viewModel.runMain. It shows an info snackbar,
 * clears the socket token, starts the core and logs in through the user repository. If an FCM
 * token is known, it then uploads the Firebase push state and queues that token before reporting
 * success. A NetworkException becomes an error snackbar, and the loading flag stays true for the
 * whole attempt.
 */
package app.auth

import app.profile.SnackbarMessage
import app.profile.SnackbarVariant
import app.push.PushToken
import app.push.PushTokenQueue
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.start
import cn.cyratia.mew.ui.auth.LoginViewModel
import app.util.dpToPx
import cn.cyratia.mew.core.network.api.PushApi
import socket.NetworkException
import socket.Service

internal class LoginAction(
    private val viewModel: LoginViewModel,
    private val account: String?,
    private val phone: String?,
    private val password: String?,
    private val code: String?,
    private val token: String?,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.runMain {
            viewModel.loading.value = true
            try {
                viewModel.eventChannel.emit(
                    SnackbarMessage.PlainTextMessage(
                        durationMilliseconds = -1L,
                        marginBottom = dpToPx(10f),
                        marginLeftRight = dpToPx(10f),
                        color = SnackbarVariant.INFO.color,
                        messageText = ""
                    )
                )
                // The token is cleared, the core started and the login made in this order, each
                // one awaited before the next.
                Service.setToken(null)
                CoreAccess.core.start()
                CoreAccess.core.services.userRepository.login(account, phone, password, code, token)
                // With no FCM token this whole block is skipped, and the login still counts as a
                // success.
                CoreAccess.core.fcmToken?.let {
                    Service.pushApi.uploadPushState(PushApi.PushState("firebase", it))
                    PushTokenQueue.pendingTokens.add(
                        PushToken(platform = "firebase", regId = it)
                    )
                }
                viewModel.eventChannel.emit(SnackbarMessage.createSuccess(""))
                // This runs only after login and push registration have finished without throwing.
                onSuccess()
            } catch (e: NetworkException) {
                // Code -1 gets a fixed message, and other codes show the exception's message, with
                // empty text when that message is null.
                if (e.code == -1) {
                    viewModel.eventChannel.emit(SnackbarMessage.createError(""))
                } else {
                    viewModel.eventChannel.emit(SnackbarMessage.createError(e.message ?: ""))
                }
            } finally {
                // This runs on success, on a NetworkException and when any other exception
                // propagates.
                viewModel.loading.value = false
            }
        }
    }
}

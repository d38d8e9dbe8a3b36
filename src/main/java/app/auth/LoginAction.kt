package app.auth

import app.profile.SnackbarMessage
import app.profile.SnackbarVariant
import app.push.PushToken
import app.push.PushTokenQueue
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.LoginViewModel
import cn.cyratia.mew.util.dp
import socket.NetworkException
import socket.Service

internal class LoginAction(
    private val viewModel: LoginViewModel,
    private val account: String,
    private val password: String,
    private val region: String,
    private val ticket: String,
    private val sessionKey: String,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.runMain {
            viewModel.loading.value = true
            try {
                viewModel.channel.send(
                    SnackbarMessage.Custom(
                        -1L,
                        dp(10f),
                        dp(10f),
                        SnackbarVariant.INFO.value,
                        ""
                    )
                )
                Service.setToken(null)
                CoreAccess.core.start()
                CoreAccess.core.services.userRepository.login(account, password, region, ticket, sessionKey)
                CoreAccess.core.token?.let {
                    CoreAccess.core.services.pushRepository.uploadToken("firebase", it)
                    PushTokenQueue.pendingTokens.add(
                        PushToken(provider = "firebase", token = it)
                    )
                }
                viewModel.channel.send(SnackbarMessage.createSuccess(""))
                onSuccess()
            } catch (e: NetworkException) {
                if (e.code == -1) {
                    viewModel.channel.send(SnackbarMessage.createError(""))
                } else {
                    viewModel.channel.send(SnackbarMessage.createError(e.message ?: ""))
                }
            } finally {
                viewModel.loading.value = false
            }
        }
    }
}

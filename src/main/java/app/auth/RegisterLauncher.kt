/*
 * Requests a registration verification code for the account and, once the request succeeds, drives
 * a per-second countdown text on the view model. A NetworkException from the request skips the
 * countdown and goes to onError, or is dropped when onError is null.
 */
package app.auth

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.RegisterViewModel
import kotlinx.coroutines.delay
import socket.NetworkException

internal class RegisterLauncher(
    private val viewModel: RegisterViewModel,
    private val account: String,
    private val onError: ((NetworkException) -> Unit)?
) : () -> Unit {

    override operator fun invoke() {
        viewModel.runMain {
            try {
                val core = CoreAccess.getCore()
                val repository = core.repositories.userRepository
                repository.sendCode(account, "register")
                // Reached only after sendCode returns, so a failed send never starts a countdown.
                viewModel.runIO {
                    // Counts down from 60 to 0, one step per second
                    for (i in 60 downTo 0) {
                        viewModel.mutableCountdownText.postValue(i.toString())
                        delay(1000)
                    }

                    // After 61 posted values (60 down to 0), null clears the countdown text.
                    viewModel.mutableCountdownText.postValue(null)
                }
            } catch (e: NetworkException) {
                onError?.invoke(e)
            }
        }
    }
}

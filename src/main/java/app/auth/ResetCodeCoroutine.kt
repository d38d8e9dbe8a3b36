/*
 * A suspending task that asks the user repository to send a "reset" code to the email, then starts
 * a resend countdown through the view model's runIO. If sending the code throws a
 * NetworkException, it is passed to the optional onError callback, and no countdown starts.
 */
package app.auth

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.ResetPasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import socket.NetworkException

internal class ResetCodeCoroutine(
    private val email: String,
    private val viewModel: ResetPasswordViewModel,
    private val onError: ((NetworkException) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CoreAccess.core.services.userRepository
                .sendCode(email, "reset")
            viewModel.runIO {
                // Counts the resend timer down once a second, then clears it
                for (i in 60 downTo 0) {
                    viewModel.resultLazy.value.postValue(i.toString())
                    delay(1000)
                }
                viewModel.resultLazy.value.postValue(null)
            }
        } catch (e: NetworkException) {
            onError?.invoke(e)
        }
    }
}

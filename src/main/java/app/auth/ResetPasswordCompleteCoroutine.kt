/*
 * A suspending task that only emits a rate-limited snackbar event on the reset-complete view
 * model; the scope is unused.
 */
package app.auth

import app.profile.SnackbarMessage
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteViewModel
import kotlinx.coroutines.CoroutineScope

internal class ResetPasswordCompleteCoroutine(
    private val viewModel: ResetPasswordCompleteViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.emit(SnackbarMessage.createRateLimited())
    }
}

/*
 * Emits a rate-limited snackbar message on the password view model's event channel and leaves its
 * loading flag unchanged.
 */
package app.parcel

import app.profile.SnackbarMessage
import cn.cyratia.mew.ui.user.UpdatePasswordViewModel

internal class WithNotLoadingCoroutine(
        private val viewModel: UpdatePasswordViewModel
) {
    suspend operator fun invoke() {
        viewModel.eventChannel.emit(SnackbarMessage.createRateLimited())
    }
}

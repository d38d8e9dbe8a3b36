package app.auth

import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel
import app.profile.SnackbarMessage
import kotlinx.coroutines.CoroutineScope

suspend fun RegisterCompleteViewModel.withNotLoading() {
    eventChannel.emit(SnackbarMessage.createRateLimited())
}

/** The launch block form, for callers that hand the view model a coroutine. */
class RegisterCompleteLaunchBlock(private val viewModel: RegisterCompleteViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.withNotLoading()
}

package app.auth

import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel
import app.profile.SnackbarMessage

suspend fun RegisterCompleteViewModel.withNotLoading() {
    eventChannel.emit(SnackbarMessage.createRateLimited())
}

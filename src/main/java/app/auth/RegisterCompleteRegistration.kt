/*
 * Registers an account from the registration-complete view model. It sets the loading flag around
 * the call and reports the outcome as snackbar messages on the event channel.
 */
package app.auth

import app.actions.LoginSuccessHandler
import app.actions.register
import analytics.track
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel
import app.profile.SnackbarMessage
import socket.NetworkException

/**
 * Registers a new account, shows the outcome as a snackbar message
 * and calls [onRegistrationComplete] on success.
 * */
suspend fun RegisterCompleteViewModel.register(
    nickname: String,
    phone: String,
    password: String,
    inviteCode: String,
    onRegistrationComplete: () -> Unit
) {
    track("register", "conversion")
    try {
        loading.postValue(true)
        val tokenRefreshConstHolder = CoreAccess.instance().services.userRepository
        // The register call runs through withIOThenMainStored with a LoginSuccessHandler, and the
        // success message and callback run only if it returns normally.
        withIOThenMainStored(
            { register(nickname, phone, password, inviteCode) },
            LoginSuccessHandler(tokenRefreshConstHolder)
        )
        eventChannel.emit(SnackbarMessage.createSuccess(""))
        onRegistrationComplete()
    } catch (e: NetworkException) {
        eventChannel.emit(SnackbarMessage.createError(""))
    } finally {
        // Clears loading on success, on NetworkException and on any other exception.
        loading.postValue(false)
    }
}

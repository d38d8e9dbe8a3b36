/*
 * Shows a failed request's message as an error toast lasting 1500 ms over the login activity.
 */
package app.auth

import toast.ToastHelper
import cn.cyratia.mew.ui.auth.LoginActivity
import socket.NetworkException

internal class LoginErrorHandler(private val activity: LoginActivity) : (NetworkException) -> Unit {

    override operator fun invoke(error: NetworkException) {
        ToastHelper.of(activity).showError(error.message ?: "", 1500L)
    }
}

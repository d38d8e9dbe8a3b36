/*
 * Shows a failed request's message as an error toast lasting 1500 ms over the reset password
 * activity.
 */
package app.auth

import toast.ToastHelper
import cn.cyratia.mew.ui.auth.ResetPasswordActivity
import socket.NetworkException

internal class ResetErrorHandler(private val activity: ResetPasswordActivity) : (NetworkException) -> Unit {

    override operator fun invoke(error: NetworkException) {
        ToastHelper.of(activity).showError(error.message ?: "", 1500L)
    }
}

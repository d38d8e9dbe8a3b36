/*
 * Shows a network error's message, or empty text when it is null, as an error toast with duration
 * 1500.
 */
package app.auth

import cn.cyratia.mew.ui.auth.RegisterActivity
import socket.NetworkException
import toast.ToastHelper

class ShowRegisterErrorToast(private val activity: RegisterActivity) : (NetworkException) -> Unit {
    override fun invoke(it: NetworkException) {
        ToastHelper.of(activity).showError(
            it.message.orEmpty(),
            1500L
        )
    }
}

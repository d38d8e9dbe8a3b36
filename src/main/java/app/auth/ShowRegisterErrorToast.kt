package app.auth

import cn.cyratia.mew.ui.auth.RegisterActivity
import socket.NetworkException
import toast.createSnackbar

class ShowRegisterErrorToast(private val activity: RegisterActivity) : (NetworkException) -> Unit {
    override fun invoke(it: NetworkException) {
        createSnackbar(activity).showError(
            it.message.orEmpty(),
            1500L
        )
    }
}

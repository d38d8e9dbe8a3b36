package cn.cyratia.mew.ui.auth

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import app.auth.CountryCode
import app.auth.RegisterLauncher
import app.auth.getCallingCode
import app.profile.SnackbarMessage
import cn.cyratia.mew.core.network.api.SelfApi
import kotlinx.coroutines.CoroutineScope
import socket.NetworkException
import socket.Service

class RegisterViewModel : BaseViewModel() {
    val loadingState = MutableLiveData(false)
    val liveData by lazy { MutableLiveData<Unit?>() }
    val loading: MutableLiveData<Boolean> = loadingState
    val data: MutableLiveData<Unit?> = liveData
    val mutableCountdownText = MutableLiveData<String?>(null)

    // While a request is running, a notice is emitted instead of running the action.
    fun withNotLoading(action: () -> Unit) {
        // Only true counts as loading. Null or false runs the action.
        if (loading.value == true) {
            runMain {
                eventChannel.emit(SnackbarMessage.createRateLimited())
            }
        } else {
            action()
        }
    }

    fun register(phone: String, code: String, action: () -> Unit) {
        withNotLoading {
            // If loading is already true, register is skipped and only the loading notice is
            // emitted.
            runMain(RegisterCoroutine(this@RegisterViewModel, phone, code, action))
        }
    }

    /** Asks for a code for the phone; outside CN the number carries '+' and the calling code. */
    fun sendCode(phone: String, country: CountryCode, type: VerifyType) {
        val fullPhone = if (country == CountryCode.CN) phone else "+${country.getCallingCode()}$phone"
        withNotLoading(RegisterLauncher(this, fullPhone) { launch { eventChannel.emit(SnackbarMessage.createError(it.message ?: "")) } })
    }

    /** A correct code sets liveData, which opens the next step. */
    fun checkCode(phone: String, code: String, type: VerifyType) = register(phone, code) { liveData.value = Unit }
}

/**
 * Checks the phone's verification code on the server, then runs action.
 */
class RegisterCoroutine(
    private val viewModel: RegisterViewModel,
    private val phone: String,
    private val code: String,
    private val action: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loading.value = true
        try {
            Service.selfApi.checkVerificationCode(SelfApi.CheckVerificationCodeRequest(phone, code))
            action()
        } catch (e: NetworkException) {
            viewModel.eventChannel.emit(SnackbarMessage.createError(e.message ?: ""))
        } finally {
            viewModel.loading.value = false
        }
    }
}

package cn.cyratia.mew.ui.auth

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import notice.CommonNotify

class RegisterViewModel : BaseViewModel() {
    val loadingState = MutableLiveData(false)
    val liveData by lazy { MutableLiveData<Unit?>(null) }
    val loading: MutableLiveData<Boolean> = loadingState
    val data: MutableLiveData<Unit?> = liveData

    // While a request is running, a notice is emitted instead of running the action.
    fun withNotLoading(action: () -> Unit) {
        // Only true counts as loading. Null or false runs the action.
        if (loading.value == true) {
            runMain {
                mutableEventFlow.emit(CommonNotify.loading())
            }
        } else {
            action()
        }
    }

    fun register(phone: String, code: String, action: () -> Unit) {
        withNotLoading {
            // If loading is already true, register is skipped and only the loading notice is
            // emitted.
            runMain(RegisterCoroutine(this@RegisterViewModel, phone, code, action, null))
        }
    }
}

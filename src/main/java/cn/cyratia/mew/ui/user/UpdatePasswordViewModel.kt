package cn.cyratia.mew.ui.user

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel

class UpdatePasswordViewModel : BaseViewModel() {

    val loadingData = MutableLiveData(false)
    /**
     * The same object as loadingData, so a write through either name is seen through both.
     */
    val loading = loadingData
    /** True while a change is running; a second tap then only shows a notice. */
    val success = loadingData
    val toastEvent get() = eventFlow
}

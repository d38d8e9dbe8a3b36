/*
 * Holds a loading flag that starts false. The loading property points to the same LiveData object.
 */
package cn.cyratia.mew.ui.auth

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel

class RegisterCompleteViewModel : BaseViewModel() {
    val loadingData = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = loadingData
}

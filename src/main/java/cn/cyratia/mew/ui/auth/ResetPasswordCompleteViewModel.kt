/*
 * Holds one Boolean LiveData that starts at false and is exposed under two names, success and
 * isResetPending.
 */
package cn.cyratia.mew.ui.auth

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel

class ResetPasswordCompleteViewModel : BaseViewModel() {

    private val mutableSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    val success = mutableSuccess

    /**
     * Refers to the same object as success, so a value posted to either one shows up on both.
     */
    val isResetPending = mutableSuccess
}

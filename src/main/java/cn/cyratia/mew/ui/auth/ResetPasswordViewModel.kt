/*
 * Exposes a nullable LiveData that starts as null; reading it in result creates it when the view
 * model is built.
 */
package cn.cyratia.mew.ui.auth

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel

class ResetPasswordViewModel : BaseViewModel() {

    val resultLazy = lazy { MutableLiveData<Any?>(null) }

    val result = resultLazy.value

}

/*
 * Holds login screen state as LiveData and routes login attempts. loginByAccount picks phone or
 * username login, logs an analytics event and calls login. login wraps its arguments in a
 * LoginAction and runs it through withNotLoading. While loading is true, that guard emits a
 * rate-limited snackbar instead of starting a second attempt.
 */
package cn.cyratia.mew.ui.auth

import analytics.Analytics
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.MutableLiveData
import app.auth.LoginAction
import app.profile.SnackbarMessage
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess

class LoginViewModel : BaseViewModel() {

  private object NullLiveDataSupplier : () -> MutableLiveData<String?> {
    override fun invoke() = MutableLiveData<String?>(null)
  }

  val loading = MutableLiveData(false)
  /**
   * This is the same object as loading, not a read-only view, so writes through either name are
   * seen by both; buttonEnabledState works the same way.
   */
  val loadingState = loading

  private val nullLiveDataLazy = lazy(NullLiveDataSupplier)
  /**
   * Reading value here forces the lazy at construction, so every access to mutableCountdownText
   * returns this single LiveData, which starts as null.
   */
  val nullLiveData = nullLiveDataLazy.value
  val mutableCountdownText get() = nullLiveData

  @JvmField val buttonEnabled = MutableLiveData(true)
  val buttonEnabledState = buttonEnabled

  /**
   * Reads the user repository only for the side effect of touching it; the result is discarded.
   */
  init {
    CoreAccess.core.services.userRepository
  }

  fun loginByAccount(account: String, password: String?, onSuccess: () -> Unit) {
    // The check accepts an optional leading + followed by digits, dots and dashes, so an all-digit
    // username such as "12345678" also takes the phone path.
    if (PhoneNumberUtils.isGlobalPhoneNumber(account)) {
      Analytics.logEvent("login", "retention", "by_phone_password")
      login(phone = account, password = password, onSuccess = onSuccess)
    } else {
      Analytics.logEvent("login", "retention", "by_username_password")
      login(account = account, password = password, onSuccess = onSuccess)
    }
  }

  fun login(
    account: String? = null,
    phone: String? = null,
    password: String? = null,
    code: String? = null,
    token: String? = null,
    onSuccess: () -> Unit,
  ) {
    withNotLoading(
      LoginAction(this, account, phone, password, code, token, onSuccess)
    )
  }

  fun withNotLoading(action: () -> Unit) {
    // A login is already in progress: only notify the user
    if (loadingState.value == true) {
      launch { eventChannel.emit(SnackbarMessage.createRateLimited()) }
      return
    }
    // Runs synchronously on the caller's thread whenever loading is not true, including when its
    // value is null.
    action()
  }
}

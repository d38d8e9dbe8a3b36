/*
 * Wraps a RegisterActivity as a no-argument function that, when invoked, opens
 * RegisterCompleteActivity with that activity's full phone number and code, read at call time.
 */
package app.auth

import cn.cyratia.mew.ui.auth.RegisterActivity
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity

class RegisterCompleteStarter(
  private val activity: RegisterActivity,
) : () -> Unit {
  override fun invoke() {
    activity.startActivity(
      RegisterCompleteActivity.createIntent(
        activity,
        activity.getFullPhoneNumber(),
        activity.code
      )
    )
  }
}

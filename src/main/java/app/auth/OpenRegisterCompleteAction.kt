/*
 * When invoked, opens the registration-complete screen with the full phone number and the code
 * entered on the registration screen.
 */
package app.auth

import cn.cyratia.mew.ui.auth.RegisterActivity
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity

/**
 * Opens [RegisterCompleteActivity] for the entered phone number.
 * */
class OpenRegisterCompleteAction(private val activity: RegisterActivity) : () -> Unit {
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

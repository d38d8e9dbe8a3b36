/*
 * Routes the result of a reset-token request: a non-null token opens the reset-complete screen
 * carrying it, while null shows an error toast on the reset activity.
 */
package app.auth

import android.content.Context
import android.content.Intent
import toast.ToastHelper
import cn.cyratia.mew.ui.auth.ResetPasswordActivity
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteActivity

internal class ResetTokenHandler(private val activity: ResetPasswordActivity) : (String?) -> Unit {

    override operator fun invoke(token: String?) {
        token?.let {
            val context: Context = activity
            context.startActivity(
                Intent(
                    context,
                    ResetPasswordCompleteActivity::class.java
                ).apply {
                    // The token travels to the next screen under the intent_token extra key.
                    putExtra("intent_token", token)
                }
            )
        } ?: ToastHelper.of(activity).showError(
            "",
            1500L
        )
    }
}

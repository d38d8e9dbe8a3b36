/*
 * Opens the main screen from the reset-complete activity as the root of a fresh task, so earlier
 * auth screens are cleared from the back stack.
 */
package app.auth

import android.content.Intent
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteActivity
import cn.cyratia.mew.ui.home.MainActivity

internal class OpenMainAction(private val activity: ResetPasswordCompleteActivity) : () -> Unit {

    override operator fun invoke() {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}

/*
 * Opens the home screen from the registration-complete screen when invoked as a plain callback.
 */
package app.auth

import android.content.Intent
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity
import cn.cyratia.mew.ui.home.MainActivity

class OpenMainActivityAction(private val activity: RegisterCompleteActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, MainActivity::class.java).apply {
            // Clearing the task removes the registration screens from the back stack.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
    }
}

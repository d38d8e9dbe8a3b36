/*
 * Marks the password update screen with RESULT_OK before finishing it, so the calling screen
 * receives that result.
 */
package app.parcel

import android.app.Activity
import cn.cyratia.mew.ui.user.UpdatePasswordActivity

internal class PasswordUpdateFinishAction(
        private val activity: UpdatePasswordActivity
) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

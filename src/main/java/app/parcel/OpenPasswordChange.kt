/*
 * Callback that records an analytics event and then opens the password update screen; with a null
 * activity, only the event is recorded.
 */
package app.parcel

import analytics.Analytics
import android.content.Intent
import androidx.activity.ComponentActivity
import cn.cyratia.mew.ui.user.UpdatePasswordActivity

class OpenPasswordChange(
    private val activity: ComponentActivity?
) : Function0<Unit> {
    override fun invoke() {
        Analytics.track("profile_userpage_password_change")
        activity?.startActivity(Intent(activity, UpdatePasswordActivity::class.java))
    }
}

/*
 * Logs a profile-click analytics event first, then opens the user edit screen from the held
 * context.
 */
package settings

import analytics.Analytics
import android.content.Context
import cn.cyratia.mew.ui.user.UserEditActivity

class ProfileSettingClick(private val context: Context) : () -> Unit {
    override fun invoke(): Unit {
        Analytics.logEvent("profile_setting_profile_click")
        context.startActivity(UserEditActivity.createIntent(context))
    }
}

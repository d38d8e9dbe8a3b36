/*
 * Records a push-setting click event and then opens the system notification settings screen with
 * an explicit intent built from the held context.
 */
package settings

import analytics.Analytics
import android.content.Context
import android.content.Intent
import cn.cyratia.mew.ui.settings.SystemNotificationSettingsActivity

class SystemNotificationClick(private val context: Context) : () -> Unit {
    override fun invoke(): Unit {
        Analytics.logEvent("push_setting_push_click")
        context.startActivity(
            Intent(
                context,
                SystemNotificationSettingsActivity::class.java
            )
        )
    }
}

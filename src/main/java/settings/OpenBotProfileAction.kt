/*
 * Opens the user page for a fixed id from the held activity, then logs an analytics event. The
 * event is logged even when the activity is null and nothing opens.
 */
package settings

import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics
import cn.cyratia.mew.ui.user.UserPageActivity

class OpenBotProfileAction(
    val activity: AppCompatActivity?
) : () -> Unit {
    override fun invoke() {
        activity?.let { currentActivity ->
            currentActivity.startActivity(
                UserPageActivity.newIntent(currentActivity, "133149677971763200")
            )
        }
        Analytics.logEvent("profile_delete_tobot_click")
    }
}

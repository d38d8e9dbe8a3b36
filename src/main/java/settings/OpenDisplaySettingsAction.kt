/*
 * Starts DisplaySettingsActivity with an explicit intent from the held activity. When the activity
 * is null, invoking it has no effect.
 */
package settings

import android.content.Intent
import androidx.activity.ComponentActivity
import cn.cyratia.mew.ui.settings.DisplaySettingsActivity

class OpenDisplaySettingsAction(
    val activity: ComponentActivity?
) : () -> Unit {
    override fun invoke() {
        activity?.let { currentActivity ->
            currentActivity.startActivity(
                Intent(currentActivity, DisplaySettingsActivity::class.java)
            )
        }
    }
}

/*
 * Logs out and restarts at WelcomeActivity: invoke launches logoutCoroutine through the view model
 * without awaiting it, then opens WelcomeActivity.
 */
package settings

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.ui.auth.WelcomeActivity
import cn.cyratia.mew.ui.settings.SettingsViewModel

class LogoutAction(
    private val settingsViewModel: SettingsViewModel,
    private val context: Context,
    private val dialog: MessageDialog
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.launch { logoutCoroutine() }

        val i = Intent(context, WelcomeActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK drops every activity in the old task, so back
            // cannot return to settings.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("intent_show_policy_dialog", false)
        }

        dialog.context.startActivity(i)
        (context as? Activity)?.finish()
    }
}

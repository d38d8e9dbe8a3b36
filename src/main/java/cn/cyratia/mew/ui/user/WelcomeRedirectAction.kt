/*
 * Logs the user out and restarts the app at WelcomeActivity, passing the activity's
 * showPolicyDialog flag along as an extra. The logout is launched in the view model's scope and
 * not awaited, so the new activity may start before it has finished.
 */
package cn.cyratia.mew.ui.user

import android.content.Intent
import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.ui.auth.WelcomeActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import app.parcel.userLogoutSuspend

internal class WelcomeRedirectAction(val activity: UserPageActivity, val dialog: MessageDialog) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val pageActivity = activity
        pageActivity.viewModel.scope.launch {
            userLogoutSuspend()
        }
        val intent = Intent(activity, WelcomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so WelcomeActivity
        // starts as the only activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val showPolicyDialog = activity.showPolicyDialog
        intent.putExtra("intent_show_policy_dialog", showPolicyDialog)
        dialog.context.startActivity(intent)
        activity.finish()
    }
}

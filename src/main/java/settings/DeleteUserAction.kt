/*
 * On a delete-account click, logs an analytics event and shows a new DeleteAccountDialog. Its
 * confirm action runs OpenBotProfileAction and then dismisses that same dialog.
 */
package settings

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics

class DeleteUserAction(
    val context: Context,
    val activity: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("profile_userpage_delete_click")
        val dialog = DeleteAccountDialog(context)
        dialog.onConfirm = DeleteAccountConfirmAction(
            onConfirm = OpenBotProfileAction(activity),
            dialog = dialog
        )
        dialog.show()
    }
}

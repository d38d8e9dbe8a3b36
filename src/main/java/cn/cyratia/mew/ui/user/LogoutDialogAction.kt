/*
 * Fills the activity's shared message dialog with logout texts from string resources, sets its
 * confirm action to a welcome redirect given both activity and dialog, then shows it.
 */
package cn.cyratia.mew.ui.user

import cn.cyratia.mew.R

class LogoutDialogAction(private val activity: UserPageActivity) : () -> Unit {

    override fun invoke() {
        val it = activity.messageDialog.value

        it.setTitleAndMessage(
                activity.getString(R.string.dialog_logout_title),
                R.string.dialog_logout_subtitle.let(activity::getString)
        )
        it.setMessage(activity.getString(R.string.dialog_logout_message))
        it.confirmAction = WelcomeRedirectAction(activity, it)
        it.show()
    }
}

/*
 * Calls the view model's unblockUser with a result handler bound to the activity.
 */
package cn.cyratia.mew.ui.user

class LogoutAction(private val activity: UserPageActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.unblockUser(BlacklistRemoveResultHandler(activity))
    }
}

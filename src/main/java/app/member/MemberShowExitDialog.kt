/*
 * Shows the node exit confirmation for the member list screen. Confirming logs a click and runs
 * exitNode for the node on the IO side with a ResetMemberHandler. It then posts a success or
 * failure snackbar, starts MainActivity with CLEAR_TOP and dismisses the dialog.
 */
package app.member

import analytics.Analytics
import android.content.Intent
import app.actions.exitNode
import app.actions.ResetMemberHandler
import app.profile.SnackbarMessage
import cn.cyratia.mew.core.withIOThenMain
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import socket.NetworkException
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.UserTrait

class MemberShowExitDialog(private val activity: NodeMemberListActivity) : () -> Unit {
    override fun invoke() {
        // The dialog is built on first use and reused afterwards.
        val dialog = activity.exitDialog;
        val onExit: () -> Unit = {
            val vm = activity.viewModel
            vm.runMain {
                try {

                    // A NetworkException here skips the success message and posts the error
                    // snackbar instead.
                    withIOThenMain({ exitNode(vm.nodeId) }, ResetMemberHandler(vm.nodeId))
                    vm.eventChannel.emit(SnackbarMessage.createSuccess("已退出据点"))
                } catch (e: NetworkException) {
                    vm.eventChannel.emit(SnackbarMessage.createError("退出据点失败"))
                }
            }
            Intent(activity, MainActivity::class.java).apply {
                // CLEAR_TOP closes the activities above a MainActivity already in the task, so
                // going back does not return to this list.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.let {
                activity.startActivity(it)
            }
        }
        dialog.confirmAction = {
            Analytics.trackEvent("more_memberlist_quit_click")
            onExit()
            dialog.dismiss()
        };
        dialog.show();
    }
}

/** What a member's profile card shows: the user, the node, and the avatar and banner urls. */
data class ProfileDialogData(
    val user: UserTrait,
    val node: Node,
    val avatarUrl: String?,
    val nodeBgUrl: String?
)

/*
 * Routes click events from many screens through one View.OnClickListener. The kind number picks a
 * branch, and target is cast to the object that branch needs, such as an activity, fragment,
 * binding, checkbox, lambda or Compose State. Each branch reports the click to VdsAgent, then does
 * its work: hiding the keyboard, finishing a screen, tracking analytics, starting view model
 * coroutines or opening a dialog. A target of the wrong type for its kind throws
 * ClassCastException at the cast, before VdsAgent is called. A kind with no branch does nothing.
 */
package app.clicks

import analytics.Analytics
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import application.ApplicationSendCoroutine
import application.ApplicationSentAction
import app.auth.OpenMainAction
import app.auth.ResetCodeCoroutine
import app.auth.ResetErrorHandler
import app.auth.ResetPasswordCompleteCoroutine
import app.auth.ResetPasswordLauncher
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.LayoutMainBodyBinding
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment
import cn.cyratia.mew.ui.auth.RegisterActivity
import cn.cyratia.mew.ui.auth.ResetPasswordActivity
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteActivity
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import cn.cyratia.mew.ui.node.manage.NodeManageWebViewActivity
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity
import cn.cyratia.mew.ui.search.SearchActivity
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment
import cn.cyratia.mew.ui.user.BookmarkActivity
import cn.cyratia.mew.ui.user.UpdatePasswordActivity
import com.google.android.material.appbar.AppBarLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import app.member.ProfileDialogData
import app.nodesearch.NodeSearchKeywordClearOne
import app.nodesearch.delete
import app.parcel.PasswordUpdateFinishAction
import app.parcel.UpdatePasswordLaunchAction
import app.parcel.WithNotLoadingCoroutine
import androidx.compose.runtime.State
import com.blankj.utilcode.util.KeyboardUtils
import app.thought.ReactionPopup
import toast.ToastHelper

/**
 * The target and kind pair is fixed at construction and must match a branch of onClick, because
 * the cast is only checked when the view is clicked.
 */
class ViewClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The dialog is dismissed first, then disagreeCallback runs if set; a null callback
            // leaves only the dismissal.
            1 -> run {
                val fragment = target as PoliciesConfirmationDialogFragment
                VdsAgent.lambdaOnClick(v)
                fragment.dismiss()
                fragment.disagreeCallback?.invoke()
            }
            2 -> run {
                val activity = target as RegisterActivity
                VdsAgent.lambdaOnClick(v)
                KeyboardUtils.hideSoftInput(activity)
            }
            // The full phone number is read when the click happens, and ResetErrorHandler bound to
            // the activity is handed to the reset-code coroutine for failures.
            3 -> run {
                val activity = target as ResetPasswordActivity
                VdsAgent.lambdaOnClick(v)
                val viewModel = activity.viewModel
                val phone = activity.fullPhone
                val onError = ResetErrorHandler(activity)
                viewModel.runMain(ResetCodeCoroutine(
                    phone,
                    viewModel,
                    onError
                ))
            }
            4 -> run {
                val activity = target as ResetPasswordCompleteActivity
                VdsAgent.lambdaOnClick(v)
                val viewModel = activity.viewModel
                val token = activity.token
                val newPassword = activity.newPassword
                val onSuccess = OpenMainAction(activity)
                val launcher = ResetPasswordLauncher(
                    viewModel,
                    token,
                    newPassword,
                    onSuccess
                )
                // The check is == true, so a false or null success value falls through to the
                // launcher; the launcher is built on every click even when the completion
                // coroutine runs instead.
                if (viewModel.success.value == true) {
                    viewModel.runMain(ResetPasswordCompleteCoroutine(
                        viewModel))
                } else {
                    launcher.invoke()
                }
            }
            5 -> run {
                val activity = target as DirectChatActivity
                VdsAgent.lambdaOnClick(v)
                // The analytics event is tracked before finish so it is recorded as the screen
                // closes.
                Analytics.track("space_discussion_click_back")
                activity.finish()
            }
            6 -> run {
                val binding = target as LayoutMainBodyBinding
                VdsAgent.lambdaOnClick(v)
                Analytics.track("sector_home_backtop_click")
                // The app bar scrolls to the anchor by setting its behavior offset to minus the
                // anchor's top: an anchor at top 300 gives offset -300. The layout params must
                // hold an AppBarLayout.Behavior or the cast throws.
                val behavior = (binding.ablAppBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
                (behavior as AppBarLayout.Behavior).setTopAndBottomOffset(-binding.backTopAnchor.top)
            }
            7 -> run {
                val checkBox = target as CheckBox
                VdsAgent.lambdaOnClick(v)
                checkBox.isChecked = !checkBox.isChecked
            }
            8 -> run {
                val activity = target as NodeActivity
                VdsAgent.lambdaOnClick(v)
                activity.finish()
            }
            9 -> run {
                val activity = target as NodeApplicationActivity
                VdsAgent.lambdaOnClick(v)
                val viewModel = activity.viewModel
                // ApplicationSentAction bound to the activity goes to the send coroutine along
                // with the view model.
                viewModel.runMain(ApplicationSendCoroutine(viewModel,
                    ApplicationSentAction(activity)))
            }
            10 -> run {
                val activity = target as NodeDetailActivity
                VdsAgent.lambdaOnClick(v)
                // While node data is still null the click does nothing; otherwise the profile
                // dialog shows the node's super moderator.
                activity.viewModel.repository.nodeData.value?.let {
                    activity.showProfileDialog(it.superModerator)
                }
            }
            11 -> run {
                // The cast to (View) -> Unit cannot check the lambda's parameter types, and the
                // clicked view is passed to it.
                val action = target as (View) -> Unit
                VdsAgent.lambdaOnClick(v)
                action(v)
            }
            12 -> run {
                val activity = target as NodeLibraryEditEntryActivity
                VdsAgent.lambdaOnClick(v)
                KeyboardUtils.hideSoftInput(activity)
            }
            13 -> run {
                val fragment = target as NodeLibraryFragment
                VdsAgent.lambdaOnClick(v)
                fragment.tipsDialog?.show()
            }
            14 -> run {
                val fragment = target as NodeMyFragment
                VdsAgent.lambdaOnClick(v)
                // The context is null when the fragment is detached, and then nothing starts;
                // nodeId is read at click time.
                fragment.context?.let { NodeManageWebViewActivity.start(it, fragment.nodeId) }
            }
            15 -> run {
                val activity = target as NodeSearchActivity
                VdsAgent.lambdaOnClick(v)
                activity.finish()
            }
            16 -> run {
                val activity = target as NodeSearchKeywordManageActivity
                VdsAgent.lambdaOnClick(v)
                val viewModel = activity.viewModel
                // The delete call runs inside the view model's runMain block, with
                // NodeSearchKeywordClearOne bound to the activity.
                viewModel.runMain { viewModel.delete(
                    NodeSearchKeywordClearOne(activity)) }
            }
            17 -> run {
                val activity = target as SearchActivity
                VdsAgent.lambdaOnClick(v)
                activity.binding.etQuery.setText("", TextView.BufferType.EDITABLE)
            }
            18 -> run {
                val fragment = target as NodeMemberThoughtListFragment
                VdsAgent.lambdaOnClick(v)
                Analytics.track("thought_central_avatar_click")
                // The author is resolved from the fragment cache only when selectedAuthorId is
                // set; otherwise user stays null.
                val user = fragment.selectedAuthorId?.let {
                    it.user(
                        fragment.cache)
                }
                // The node comes from the source's zone node data, and its value is cast to a
                // nullable Node.
                val node = fragment.createSource().zone?.nodeData?.let { it.value as Node? }
                // The dialog opens only when context, user and node are all non-null. Avatar small
                // URL and icon optimized URL may each be null and are passed through as they are.
                fragment.context?.let { context ->
                    user?.let { user1 ->
                        node?.let { node1 ->
                            ProfileDialog(context).showWithData(
                                ProfileDialogData(user1,
                                    node1,
                                    user1.avatar?.let { it.media(fragment.cache)?.smallUrl },
                                    node1.icon?.let { it.media(fragment.cache)?.optimizedUrl }))
                        }
                    }
                }
            }
            19 -> run {
                // The State's value is read at click time, so the latest lambda runs; a null value
                // makes the click do nothing.
                val state = target as State<*>
                VdsAgent.lambdaOnClick(v)
                (state.value as (() -> Unit)?)?.invoke()
            }
            20 -> run {
                val popup = target as ReactionPopup
                VdsAgent.lambdaOnClick(v)
                // A null popupWindow is skipped, so the click then does nothing.
                val popupWindow: PopupWindow? = popup.popupWindow
                popupWindow?.dismiss()
            }
            21 -> run {
                val activity = target as BookmarkActivity
                VdsAgent.lambdaOnClick(v)
                activity.finish()
            }
            22 -> run {
                val activity = target as UpdatePasswordActivity
                VdsAgent.lambdaOnClick(v)
                Analytics.track("passwordchange_confirm_input")
                // The old and new password fields each track their input event only when the text
                // differs from the value the activity last stored, then store it. A repeat click
                // with unchanged text tracks only the confirm event.
                val oldPwd = (activity.binding).etOldPassword.editText.text.toString()
                if (activity.oldPW != oldPwd) {
                    Analytics.track("passwordchange_old_input")
                    activity.oldPW = oldPwd
                }
                val newPwd = (activity.binding).etNewPassword.editText.text.toString()
                if (activity.newPW != newPwd) {
                    Analytics.track("passwordchange_new_input")
                    activity.newPW = newPwd
                }
                // Only the new password is compared with the confirmation text; a mismatch shows
                // an error snackbar and nothing is submitted.
                if (newPwd != activity.passwordConfirmText) {
                    ToastHelper.snackbar(activity).showError("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", 1500)
                } else {
                    val viewModel = activity.viewModel
                    val launcher = UpdatePasswordLaunchAction(viewModel,
                        oldPwd,
                        newPwd,
                        PasswordUpdateFinishAction(activity))
                    // success == true runs WithNotLoadingCoroutine, while false or null invokes
                    // the update launcher, which was built with both passwords and the finish
                    // action.
                    if (viewModel.success.value == true) {
                        viewModel.runMain { WithNotLoadingCoroutine(viewModel)() }
                    } else {
                        launcher.invoke()
                    }
                }
            }
            // 23 and up were PictureSelector's own click lambdas (PictureImageGridAdapter,
            // PictureSimpleFragmentAdapter, CaptureLayout) merged in here; the real library
            // installs its own listeners for them, so they never reach this class.
        }
    }
}

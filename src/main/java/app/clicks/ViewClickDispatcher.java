/*
 * Routes clicks from many screens through one View.OnClickListener: each instance pairs a target
 * object with an integer clickType, and onClick switches on the type, casts the target to the
 * class that case expects and runs that screen's action. Cases 0 to 18 each call
 * VdsAgent.lambdaOnClick(view) right after the cast. They then hide the keyboard, finish an
 * activity, start another screen, hand work to a view model or invoke a callback. Type and target
 * must agree when the listener is built, because a mismatch only shows up as a ClassCastException
 * at click time.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.runtime.State;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import analytics.Analytics;
import app.auth.ResetTokenCoroutine;
import app.auth.ResetTokenHandler;
import app.config.DomainConfig;
import app.invite.InviteCallback;
import app.invite.InviteCoroutineKt;
import app.library.PickImageCallback;
import app.picture.PictureLauncher;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import app.profile.SnackbarController;
import app.profile.SnackbarVariant;
import com.blankj.utilcode.util.KeyboardUtils;
import toast.ToastHelper;
import ui.compose.util.LayoutUtilsKt;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import cn.cyratia.mew.R;
import cn.cyratia.mew.base.LazyFragment;
import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.databinding.FragmentObsaRixBinding;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment;
import cn.cyratia.mew.ui.auth.RegisterActivity;
import cn.cyratia.mew.ui.auth.ResetPasswordActivity;
import cn.cyratia.mew.ui.auth.ResetPasswordViewModel;
import cn.cyratia.mew.ui.auth.WelcomeActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.chat.ObsaRixViewModel;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.detail.NodeDetailViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.my.NodeMyFragment;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment;
import cn.cyratia.mew.ui.user.UserEditActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;
import cn.cyratia.mew.ui.widgets.SearchBar;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared click listener; {@code clickType} selects which screen's handler runs
 * against {@code target}.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * The object a case works on; its runtime class must match what the case chosen by clickType
     * casts it to, so type 18, for example, needs a SearchBar.
     */
    public final Object target;

    /**
     * Selects the switch case in onClick; values 0 to 18 have handlers and any other value makes a
     * click do nothing.
     */
    public final int clickType;

    public ViewClickDispatcher(Object target, int clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    /**
     * Runs only the case matching clickType, and every case returns right after its action, so
     * none falls through into the next.
     */
    @Override
    public final void onClick(View view) {
        // Stays null unless case 11 finds a context; no other case reads it.
        Intent intent = null;
        switch (this.clickType) {
            case 0: {
                Fragment fragment = (LazyFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                // getActivity() is null when the fragment is detached, and then the click has no
                // effect.
                Activity activity = fragment.getActivity();
                // Hide the soft keyboard only when it is currently shown.
                if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                }
                return;
            }
            case 1: {
                // Type 1 dismisses the dialog before invoking the agree callback; with a null
                // callback the click only dismisses.
                PoliciesConfirmationDialogFragment dialog = (PoliciesConfirmationDialogFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                dialog.dismiss();
                Function0<Unit> callback = dialog.getAgreeCallback();
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            case 2: {
                // Types 2, 10, 12 and 14 only finish their target activity.
                Activity activity = (RegisterActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 3: {
                ResetPasswordActivity activity = (ResetPasswordActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                // The reset code must be exactly four characters: "123" or "12345" show the
                // login_code_error snackbar for 1500 ms and nothing is sent, while "1234" launches
                // ResetTokenCoroutine on the view model with the phone, the code and a
                // ResetTokenHandler bound to this activity.
                if (activity.getCode().length() != 4) {
                    SnackbarController snackbar = ToastHelper.snackbar(activity);
                    String message = activity.getString(R.string.login_code_error);
                    snackbar.showError(message, 1500L);
                } else {
                    ResetPasswordViewModel model = activity.getViewModel();
                    String phone = activity.getPhone();
                    String code = activity.getCode();
                    ResetTokenHandler handler = new ResetTokenHandler(activity);
                    model.launch(new ResetTokenCoroutine(phone, code, handler, model));
                }
                return;
            }
            case 4: {
                WelcomeActivity activity = (WelcomeActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                Analytics.trackEvent("enter_open_button_click", null, null, null, 14);
                // The Boolean from getShouldRegister() is unboxed here, so a null value throws;
                // true opens registration, false opens the intent built by LoginActivity.
                if ((Boolean) activity.getShouldRegister().getValue()) {
                    activity.startActivity(new Intent(activity, RegisterActivity.class));
                } else {
                    activity.startActivity(LoginActivity.Companion.createIntent(activity));
                }
                return;
            }
            case 5: {
                ObsaRixFragment fragment = (ObsaRixFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                Analytics.trackEvent("record_im_bottom_click", null, null, null, 14);
                // Type 5 scrolls first and then hides the scroll-to-bottom button container.
                fragment.scrollToBottom();
                ViewBinding binding = fragment.getBinding();
                // The binding must still exist; a null binding throws here before the container is
                // touched.
                Objects.requireNonNull(binding);
                CardView container = ((FragmentObsaRixBinding) binding).btnScrollToBottomContainer;
                LayoutUtilsKt.setGone(container);
                // Latest messages are reloaded only when the view model reports an intermediate
                // position; otherwise the loaded list is kept as is.
                if (fragment.getViewModel().getAtIntermediatePosition()) {
                    fragment.getViewModel().reloadLatestMessages();
                }
                fragment.hideUnreadCount();
                ObsaRixViewModel model = fragment.getViewModel();
                // The read mark is handed to the view model's launch as a block that calls
                // markRead(false) and returns Unit.
                model.launch((scope, continuation) -> { model.markRead(false); return Unit.INSTANCE; });
                return;
            }
            case 6: {
                NodeDetailActivity activity = (NodeDetailActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                Object roleTier = activity.getViewModel().getRepository().getRoleTier().getValue();
                // The role tier must already be loaded; a null value throws here before either
                // branch is taken.
                Objects.requireNonNull(roleTier);
                // Roles at tier EVERYONE or above get a copied invite link; lower tiers send a
                // join request instead.
                if (((Permissions.RoleTier) roleTier).atLeast(Permissions.RoleTier.EVERYONE)) {
                    Analytics.trackEvent("NodeInfo-NodePage-Invite-Click", "", "node", null, 8);
                    StringBuilder builder = new StringBuilder().append("/n/").append(activity.getViewModel().getNodeId())
                            .append("/invite?u=");
                    Self self = (Self) activity.getViewModel().getSelf().getValue();
                    String path = builder.append(self != null ? self.getId() : null).toString();
                    StringBuilder url = new StringBuilder().append("https://");
                    ClipboardUtils.copyText(url.append(DomainConfig.INSTANCE.getPrimaryDomain()).append(path).toString());
                    // A success-variant snackbar with a fixed message confirms the copy for 1500
                    // ms.
                    ToastHelper.snackbar(activity).show("\u5df2\u590d\u5236\u9080\u8bf7\u94fe\u63a5", SnackbarVariant.SUCCESS, 1500L);
                } else {
                    NodeDetailViewModel model = activity.getViewModel();
                    InviteCallback callback = new InviteCallback(activity);
                    // requestJoin receives the view model, an InviteCallback tied to this activity
                    // and the coroutine continuation.
                    model.launch((scope, continuation) -> InviteCoroutineKt.requestJoin(model, callback, continuation));
                }
                return;
            }
            case 7: {
                // Type 7 forwards the clicked view to a Kotlin function target.
                Function1 callback = (Function1) this.target;
                VdsAgent.lambdaOnClick(view);
                callback.invoke(view);
                return;
            }
            case 8: {
                NodeLibraryEditEntryActivity activity = (NodeLibraryEditEntryActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                // Opens the media picker in single-selection mode for images, passing 1 and a
                // PickImageCallback bound to this activity, which receives the result.
                PictureLauncher.launchMediaPickerWithDefaults(activity, PictureConfig.SINGLE, PictureMimeType.ofImage(), 1, new PickImageCallback(activity), null);
                return;
            }
            case 9: {
                NodeLibraryEditShelfActivity activity = (NodeLibraryEditShelfActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                // Unlike type 0, type 9 hides the keyboard without first checking that it is
                // visible.
                KeyboardUtils.hideSoftInput(activity);
                return;
            }
            case 10: {
                Activity activity = (NodeLibraryEntryActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 11: {
                NodeLibraryFragment fragment = (NodeLibraryFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                // With a context, the intent opens the shelf editor with action "action_create"
                // for this fragment's node and a null fourth argument.
                Context context = fragment.getContext();
                if (context != null) {
                    String nodeId = fragment.getNodeId();
                    intent = NodeLibraryEditShelfActivity.Companion.createIntent(context, "action_create", nodeId, null);
                }
                fragment.startActivity(intent);
                return;
            }
            case 12: {
                Activity activity = (NodeMemberListActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 13: {
                Fragment fragment = (NodeMyFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                // Type 13 does nothing when the fragment is detached; the analytics event fires
                // only together with opening UserEditActivity.
                Context context = fragment.getContext();
                if (context != null) {
                    Analytics.trackEvent("setting_me_button_click", null, null, null, 14);
                    fragment.startActivity(UserEditActivity.Companion.createIntent(context));
                }
                return;
            }
            case 14: {
                Activity activity = (NodeSearchActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 15: {
                NodeSearchKeywordManageActivity activity = (NodeSearchKeywordManageActivity) this.target;
                VdsAgent.lambdaOnClick(view);
                // postValue queues each update for the main thread instead of setting it at once:
                // sorting is switched on and the edited keyword is cleared.
                activity.getViewModel().getSortEnabled().postValue(Boolean.TRUE);
                activity.getViewModel().getEditingKeyword().postValue(null);
                return;
            }
            case 16: {
                NodeMemberThoughtListFragment fragment = (NodeMemberThoughtListFragment) this.target;
                VdsAgent.lambdaOnClick(view);
                // The user page opens only when a user is selected and the fragment is attached;
                // if either is null, the click does nothing.
                String userId = fragment.getMemberViewModel().getSelectedUserId().getValue();
                if (userId != null) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        fragment.startActivity(UserPageActivity.Companion.newIntent(context, userId));
                    }
                }
                return;
            }
            case 17: {
                State state = (State) this.target;
                VdsAgent.lambdaOnClick(view);
                // The State is read on each click, so the menu callback it holds at that moment
                // runs; a null value does nothing.
                Function0 onClickMenu = (Function0) state.getValue();
                if (onClickMenu != null) {
                    onClickMenu.invoke();
                }
                return;
            }
            case 18: {
                SearchBar searchBar = (SearchBar) this.target;
                VdsAgent.lambdaOnClick(view);
                // Clears the search input by replacing its text with an empty editable buffer.
                searchBar.getInput().setText("", TextView.BufferType.EDITABLE);
                return;
            }
            default:
                // default: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
        }
    }
}

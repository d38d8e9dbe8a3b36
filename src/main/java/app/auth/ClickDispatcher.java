/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores a
 * target object and an integer kind, and onClick switches on kind, casts target to the type that
 * branch expects and runs that screen's handler. Kinds 0 to 18 each pass the view to
 * VdsAgent.lambdaOnClick and null-check the target first. They then dismiss a dialog, finish or
 * start an activity, call a listener the target holds, or pass a lambda to h_2.i. Kind and target
 * must be paired to match, because a target of another type fails at the cast with
 * ClassCastException.
 */
package app.auth;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;
import app.obsarix.NodeApplicationCoroutineKt;
import app.profile.MenuItem2;
import app.profile.SnackbarController;
import app.profile.SnackbarVariant;
import com.blankj.utilcode.util.KeyboardUtils;
import app.thought.compose.ParseLinkCoroutineKt;
import toast.ToastHelper;

import cn.cyratia.mew.core.ZonePermission;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.NodeQuestion;
import cn.cyratia.mew.databinding.ActivityNodeBinding;
import cn.cyratia.mew.databinding.FragmentParseLinkBinding;
import cn.cyratia.mew.databinding.VActionbarTopFilledbtnBinding;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.LoginViewModel;
import cn.cyratia.mew.ui.auth.PoliciesDialogFragment;
import cn.cyratia.mew.ui.auth.RegisterActivity;
import cn.cyratia.mew.ui.auth.ResetPasswordActivity;
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteActivity;
import cn.cyratia.mew.ui.home.MainSearchOverlayDialog;
import cn.cyratia.mew.ui.home.NodeRequestPendingDialog;
import cn.cyratia.mew.ui.node.NodeActivity;
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuReactionItemView;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.home.NoPermissionDialog;
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity;
import cn.cyratia.mew.ui.node.my.NodeMyFragment;
import cn.cyratia.mew.ui.node.search.NodeSearchActivity;
import cn.cyratia.mew.ui.thought.compose.CreateEmbedFragment;
import cn.cyratia.mew.ui.user.UpdatePasswordActivity;
import cn.cyratia.mew.ui.widgets.HierarchicalItemSelectorDialog;
import cn.cyratia.mew.ui.widgets.MenuDialog;
import cn.cyratia.mew.ui.widgets.SearchBar;
import cn.cyratia.mew.widgets.SwipeDismissDialog;

import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import lj.h_2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects which handler runs for {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Values 0 to 18 each have their own handler, while 19 and any
     * other value return without acting.
     */
    public final int kind;
    /**
     * The activity, fragment, dialog or view that the chosen branch acts on. Its runtime type must
     * match the cast in that branch, and for kinds 0 to 18 a null here makes the Intrinsics check
     * throw.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Both fields are final, so one listener always
     * runs the same handler on the same object.
     */
    public ClickDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View it) {
        // Every case returns right after its handler, so exactly one handler runs per click.
        switch (this.kind) {
            case 0: {
                // Kind 0 switches the login mode held in LoginViewModel.buttonEnabled.
                final LoginActivity loginActivity = (LoginActivity) this.target;
                final LoginActivity.Companion companion = LoginActivity.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                final LoginViewModel viewModel = loginActivity.getViewModel();
                // The event name comes from the value before the switch. True logs the by-code
                // event, while false or null logs the by-password event.
                if (Intrinsics.areEqual(viewModel.buttonEnabled.getValue(), true)) {
                    Analytics.track("login_login_bycode_click", null, null, null, 14);
                }
                else {
                    Analytics.track("login_login_bypassword_click", null, null, null, 14);
                }
                final MutableLiveData<Boolean> buttonEnabled = viewModel.buttonEnabled;
                final Boolean current = buttonEnabled.getValue();
                // Inverts the stored flag and keeps null as null. For example, true becomes false
                // and false becomes true, while a null value is written back as null, so the mode
                // does not change.
                buttonEnabled.setValue(current != null ? Boolean.valueOf(!current.booleanValue()) : null);
                return;
            }
            case 1: {
                // Kind 1 handles the agree button on the policies dialog.
                final PoliciesDialogFragment policiesDialog = (PoliciesDialogFragment) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(policiesDialog, "this$0");
                LogUtils.d("PoliciesDialogFragment Clicked agree button");
                Analytics.track("pop_accept", null, null, null, 14);
                // Hands the dialog itself to its dismiss callback, so whatever closes it after
                // acceptance lives in that callback.
                policiesDialog.getDismissCallback().invoke(policiesDialog);
                return;
            }
            case 2: {
                final RegisterActivity registerActivity = (RegisterActivity) this.target;
                final int initialState = RegisterActivity.INITIAL_STATE;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(registerActivity, "this$0");
                // Kind 2 opens the login screen from registration. This branch does not call
                // finish on the registration activity.
                registerActivity.startActivity(LoginActivity.Companion.createIntent(registerActivity));
                return;
            }
            case 3: {
                final ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) this.target;
                final int defaultStep = ResetPasswordActivity.DEFAULT_STEP;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(resetPasswordActivity, "this$0");
                // Kinds 3, 4, 7 and 15 each just finish their activity and do nothing else.
                resetPasswordActivity.finish();
                return;
            }
            case 4: {
                final ResetPasswordCompleteActivity resetPasswordCompleteActivity = (ResetPasswordCompleteActivity) this.target;
                final ResetPasswordCompleteActivity.Companion companion = ResetPasswordCompleteActivity.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(resetPasswordCompleteActivity, "this$0");
                resetPasswordCompleteActivity.finish();
                return;
            }
            case 5: {
                final MainSearchOverlayDialog searchOverlayDialog = (MainSearchOverlayDialog) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(searchOverlayDialog, "this$0");
                // Kinds 5, 6, 10 and 16 dismiss their dialog. Kind 18 does the same job by calling
                // close on a SwipeDismissDialog.
                searchOverlayDialog.dismiss();
                return;
            }
            case 6: {
                final NodeRequestPendingDialog pendingDialog = (NodeRequestPendingDialog) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(pendingDialog, "this$0");
                pendingDialog.dismiss();
                return;
            }
            case 7: {
                final NodeApplicationActivity applicationActivity = (NodeApplicationActivity) this.target;
                final NodeApplicationActivity.Navigator navigator = NodeApplicationActivity.navigator;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(applicationActivity, "this$0");
                applicationActivity.finish();
                return;
            }
            case 8: {
                final ObsaRixContextMenuReactionItemView reactionItemView = (ObsaRixContextMenuReactionItemView) this.target;
                final int defaultValue = 0;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(reactionItemView, "this$0");
                // Kind 8 forwards the view's reaction and its isMore flag to the listener the view
                // holds. With no listener set, the click is ignored.
                final Function2 reactionClickListener = reactionItemView.reactionClickListener;
                if (reactionClickListener != null) {
                    reactionClickListener.invoke(reactionItemView.getReaction(), reactionItemView.isMore());
                }
                return;
            }
            case 9: {
                final ObsaRixFragment chatFragment = (ObsaRixFragment) this.target;
                final ObsaRixFragment.Companion companion = ObsaRixFragment.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                // Kind 9 does nothing until node data has been loaded, because a null node skips
                // the whole branch.
                final Node node = chatFragment.getViewModel().node().getNodeData().getValue();
                if (node != null) {
                    final ZonePermission speakState = chatFragment.getViewModel().getCanSendMessage().getValue();
                    final int mapped;
                    if (speakState == null) {
                        mapped = -1;
                    }
                    else {
                        // Maps the send permission to a code: GUEST gives 1, TIER gives 2, any
                        // other value gives 0, and a missing value gives -1. Only codes 1 and 2
                        // lead to an action.
                        mapped = speakState == ZonePermission.GUEST ? 1 : speakState == ZonePermission.TIER ? 2 : 0;
                    }
                    if (mapped != 1) {
                        // Answer the node's speak questions before being allowed to post
                        if (mapped == 2) {
                            // For TIER, starts NodeApplicationActivity with the node id and the
                            // first speak question. A null or empty question list leaves the click
                            // without effect.
                            final List<NodeQuestion> speakQuestions = node.getSpeakQuestions();
                            if (speakQuestions != null) {
                                final NodeQuestion question = CollectionsKt.firstOrNull(speakQuestions);
                                if (question != null) {
                                    final NodeApplicationActivity.Navigator navigator = NodeApplicationActivity.navigator;
                                    final Context context = chatFragment.requireContext();
                                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                                    chatFragment.startActivity(navigator.createIntent(context, node.getId(), question));
                                }
                            }
                        }
                    }
                    else {
                        // For GUEST, passes the fragment's scope and a lambda to h_2.i. The lambda
                        // calls nodeApplicationCoroutine with this fragment and the node read
                        // above.
                        h_2.i(chatFragment.getScope(), null, 0, (Function2) (scope, continuation) -> NodeApplicationCoroutineKt.nodeApplicationCoroutine(chatFragment, node, (Continuation) continuation), 3);
                    }
                }
                return;
            }
            case 10: {
                final NoPermissionDialog noPermissionDialog = (NoPermissionDialog) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(noPermissionDialog, "this$0");
                noPermissionDialog.dismiss();
                return;
            }
            case 11: {
                final NodeLibraryEntryActivity libraryEntryActivity = (NodeLibraryEntryActivity) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(libraryEntryActivity, "this$0");
                // Kind 11 clears the selected entry item, then shows the menu dialog with only the
                // edit and delete items, in that order.
                libraryEntryActivity.setEntryItem(null);
                final MenuDialog menuDialog = libraryEntryActivity.getMenuDialog();
                MenuDialog.Companion.show(menuDialog, CollectionsKt.listOf(new MenuItem2[] { libraryEntryActivity.getMenuItems().getEditItem(), libraryEntryActivity.getMenuItems().getDeleteItem() }));
                return;
            }
            case 12: {
                final NodeMyFragment myFragment = (NodeMyFragment) this.target;
                final NodeMyFragment.Companion companion = NodeMyFragment.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(myFragment, "this$0");
                final FragmentActivity activity = myFragment.getActivity();
                // Kind 12 logs the event and opens the drawer of the hosting NodeActivity. When
                // the fragment is detached or hosted by any other activity, nothing is tracked and
                // nothing opens.
                if (activity != null && activity instanceof NodeActivity) {
                    Analytics.track("notification_me_button_click", null, null, null, 14);
                    ((ActivityNodeBinding)((NodeActivity)activity).getBinding()).drawerLayout.open();
                }
                return;
            }
            case 13: {
                final NodeSearchActivity searchActivity = (NodeSearchActivity) this.target;
                final NodeSearchActivity.Companion companion = NodeSearchActivity.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                // Kind 13 only hides the soft keyboard for the search activity.
                KeyboardUtils.hideSoftInput(searchActivity);
                return;
            }
            case 14: {
                final CreateEmbedFragment embedFragment = (CreateEmbedFragment) this.target;
                final int defaultValue = CreateEmbedFragment.DEFAULT_VALUE;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(embedFragment, "this$0");
                final FragmentParseLinkBinding fragmentParseLinkBinding = (FragmentParseLinkBinding) embedFragment.getBinding();
                AppCompatEditText appCompatEditText;
                // Reads the link field's text as a String. An empty field gives an empty string,
                // and the branch then ends without starting a parse.
                final String value = String.valueOf((fragmentParseLinkBinding == null || (appCompatEditText = fragmentParseLinkBinding.linkInput) == null) ? null : appCompatEditText.getText());
                if (value.length() > 0) {
                    final FragmentParseLinkBinding fragmentParseLinkBinding2 = (FragmentParseLinkBinding) embedFragment.getBinding();
                    View view2 = null;
                    findActionButton: {
                        if (fragmentParseLinkBinding2 != null) {
                            // Looks up the right button of the action bar. view2 stays null when
                            // the binding or the action bar is missing, and the branch then goes
                            // on without disabling anything.
                            final VActionbarTopFilledbtnBinding actionBar = fragmentParseLinkBinding2.actionbar;
                            if (actionBar != null) {
                                view2 = actionBar.barActionRightBtn;
                                break findActionButton;
                            }
                        }
                        view2 = null;
                    }
                    // Block repeated submits while the link is being parsed
                    if (view2 != null) {
                        view2.setEnabled(false);
                    }
                    // The snackbar is optional. Without a controller the parse still starts, just
                    // without the INFO message.
                    final SnackbarController snackbar = ToastHelper.snackbarOrNull(embedFragment);
                    if (snackbar != null) {
                        snackbar.show("正在解析链接...", SnackbarVariant.INFO, -1L);
                    }
                    // Passes the fragment's lifecycle scope and a lambda to h_2.i. The lambda
                    // calls parseLink with the captured text and the fragment. Nothing in this
                    // branch enables the right button again.
                    h_2.i(LifecycleOwnerKt.getLifecycleScope(embedFragment), null, 0, (Function2) (scope, continuation) -> ParseLinkCoroutineKt.parseLink(value, embedFragment, (Continuation) continuation), 3);
                }
                return;
            }
            case 15: {
                final UpdatePasswordActivity updatePasswordActivity = (UpdatePasswordActivity) this.target;
                final UpdatePasswordActivity.Companion companion = UpdatePasswordActivity.Companion;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(updatePasswordActivity, "this$0");
                updatePasswordActivity.finish();
                return;
            }
            case 16: {
                final HierarchicalItemSelectorDialog selectorDialog = (HierarchicalItemSelectorDialog) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(selectorDialog, "this$0");
                selectorDialog.dismiss();
                return;
            }
            case 17: {
                final SearchBar searchBar = (SearchBar) this.target;
                final int defaultValue = SearchBar.DEFAULT_VALUE;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(searchBar, "this$0");
                // Kind 17 runs the search bar's body click listener when one is set, and does
                // nothing otherwise.
                final Function0<kotlin.Unit> bodyClickListener = searchBar.getBodyClickListener();
                if (bodyClickListener != null) {
                    bodyClickListener.invoke();
                }
                return;
            }
            case 18: {
                final SwipeDismissDialog swipeDismissDialog = (SwipeDismissDialog) this.target;
                VdsAgent.lambdaOnClick(it);
                Intrinsics.checkNotNullParameter(swipeDismissDialog, "this$0");
                swipeDismissDialog.close();
                return;
            }
            case 19: {
                // Kind 19 and the default branch hand the clicked view to static helpers. They
                // skip the lambdaOnClick and k0 calls that every other branch makes first.
                // case 19: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
            }
            default: {
                // default: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
            }
        }
    }
}

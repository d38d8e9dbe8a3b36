/*
 * Routes a click to one of many screen actions, chosen by the clickType given at construction and
 * run against target. Each case casts target to the screen type it expects, so a clickType paired
 * with a different object throws ClassCastException at click time. Every handled case first passes
 * the view to VdsAgent.lambdaOnClick. It then dismisses a dialog, finishes an activity, hides the
 * keyboard, or hands work to a view model's runMain as a lambda of scope and continuation. Case 17
 * and any value without a case do nothing here.
 */
package app.ui;

import android.view.View;

import cn.cyratia.mew.base.BaseDialog;
import cn.cyratia.mew.common.ui.WelcomeDialog;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.PoliciesContentDialog;
import cn.cyratia.mew.ui.auth.RegisterActivity;
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity;
import cn.cyratia.mew.ui.auth.RegisterViewModel;
import cn.cyratia.mew.ui.auth.ResetPasswordActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.node.application.NodeApplicationSentDialog;
import cn.cyratia.mew.ui.node.create.NodeCreateDialog;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfViewModel;
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageViewModel;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.search.SearchActivity;
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment;
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

import app.auth.RegisterLauncher;
import app.auth.ShowRegisterErrorToast;

import app.library.ConfirmEntryContinuationKt;
import app.library.ConfirmShelfContinuationKt;
import app.library.CreateEntryCallback;
import app.library.CreateShelfCallback;
import app.library.UpdateEntryCallback;
import app.library.UpdateShelfCallback;

import app.node.create.NodeKind;

import app.nodesearch.NodeSearchKeywordSaveMovementsCoroutineKt;

import com.blankj.utilcode.util.KeyboardUtils;

import app.thought.FollowMemberJob;

import analytics.Analytics;

import kotlin.coroutines.Continuation;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Screen or dialog the action runs on; its runtime type must match the class that the chosen
     * case casts to.
     */
    public final Object target;
    /**
     * Selects the case in onClick; it is fixed for the listener's lifetime, so one instance serves
     * exactly one action.
     */
    public final int clickType;

    public ActionClickListener(Object o, int i) {
        this.clickType = i;
        this.target = o;
    }

    // clickType selects which screen's handler runs on target
    @Override
    public final void onClick(View view) {
        // Each case returns after its action, so no case falls through into the next.
        switch (clickType) {
            case 0: {
                // Dismisses the welcome dialog; case 6 is where it gets shown.
                final BaseDialog.Builder builder = ((WelcomeDialog) target);
                VdsAgent.lambdaOnClick(view);
                builder.dismiss();
                return;
            }
            case 1: {
                final LoginActivity loginActivity = ((LoginActivity) target);
                LoginActivity.Companion companion = LoginActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // Closes the login screen; cases 4, 5 and 9 do the same for their own activities.
                loginActivity.finish();
                return;
            }
            case 2: {
                final BaseDialog.Builder builder = ((PoliciesContentDialog) target);
                VdsAgent.lambdaOnClick(view);
                builder.dismiss();
                return;
            }
            case 3: {
                final RegisterActivity registerActivity = ((RegisterActivity) target);
                int initialState = RegisterActivity.INITIAL_STATE;
                VdsAgent.lambdaOnClick(view);
                // The click is tracked before the code request starts, so it is counted even if
                // the request then fails.
                Analytics.trackEvent("register_register_code_send", null, null, null, 14);
                RegisterViewModel viewModel = registerActivity.getViewModel();
                final String fullPhoneNumber = registerActivity.getFullPhoneNumber();
                final ShowRegisterErrorToast showRegisterErrorToast = new ShowRegisterErrorToast(registerActivity);
                // The launcher bundles the view model, the full phone number and a callback that
                // shows register errors on this activity, and withNotLoading receives it rather
                // than the launcher being run here.
                viewModel.withNotLoading(new RegisterLauncher(viewModel, fullPhoneNumber, showRegisterErrorToast));
                return;
            }
            case 4: {
                final RegisterCompleteActivity registerCompleteActivity = ((RegisterCompleteActivity) target);
                RegisterCompleteActivity.Companion companion2 = RegisterCompleteActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                registerCompleteActivity.finish();
                return;
            }
            case 5: {
                final ResetPasswordActivity resetPasswordActivity = ((ResetPasswordActivity) target);
                int default_STEP = ResetPasswordActivity.DEFAULT_STEP;
                VdsAgent.lambdaOnClick(view);
                resetPasswordActivity.finish();
                return;
            }
            case 6: {
                final MainActivity mainActivity = ((MainActivity) target);
                boolean pendingRedirect = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                Analytics.trackEvent("navbar_click_mew_icon", null, null, null, 14);
                // The dialog comes from the activity's welcomeDialog holder through getValue and
                // is cast before being shown.
                final WelcomeDialog welcomeDialog = (WelcomeDialog) mainActivity.welcomeDialog.getValue();
                welcomeDialog.show();
                return;
            }
            case 7: {
                final NodeApplicationSentDialog nodeApplicationSentDialog = ((NodeApplicationSentDialog) target);
                VdsAgent.lambdaOnClick(view);
                final Function0<Unit> onSent = nodeApplicationSentDialog.getOnSent();
                // With no onSent callback set, the click does nothing beyond the tracking call.
                if (onSent != null) {
                    onSent.invoke();
                }
                return;
            }
            case 8: {
                final NodeCreateDialog nodeCreateDialog = ((NodeCreateDialog) target);
                VdsAgent.lambdaOnClick(view);
                // The dialog is dismissed before resuming, so the suspended caller continues with
                // NodeKind.BONFIRE after the dialog is gone.
                nodeCreateDialog.dismiss();
                final Continuation pendingContinuation = nodeCreateDialog.getPendingContinuation();
                if (pendingContinuation != null) {
                    pendingContinuation.resumeWith(NodeKind.BONFIRE);
                }
                // Clearing the continuation means a second click finds null and resumes nothing,
                // since a continuation must not be resumed twice.
                nodeCreateDialog.setPendingContinuation(null);
                return;
            }
            case 9: {
                final NodeDetailActivity nodeDetailActivity = ((NodeDetailActivity) target);
                NodeDetailActivity.Companion companion3 = NodeDetailActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                nodeDetailActivity.finish();
                return;
            }
            case 10: {
                final NodeLibraryEditEntryActivity nodeLibraryEditEntryActivity = ((NodeLibraryEditEntryActivity) target);
                NodeLibraryEditEntryActivity.Launcher launcher = NodeLibraryEditEntryActivity.Launcher;
                VdsAgent.lambdaOnClick(view);
                final String value = nodeLibraryEditEntryActivity.getAction();
                // The hash comparisons narrow the choice and equals confirms it. A hash other than
                // the first constant can only lead to action_edit, and the first constant leads to
                // the action_create test. Any other action string falls through with no effect.
                final int hashCode = value.hashCode();
                if (hashCode != 1079760677) {
                    if (hashCode == 1583290995 && value.equals("action_edit")) {
                        // Editing needs a loaded entry, so when getEntry returns null the click is
                        // ignored; the create path has no such check.
                        if (nodeLibraryEditEntryActivity.getEntry() != null) {
                            final NodeLibraryEditEntryViewModel viewModel2 = nodeLibraryEditEntryActivity.getViewModel();
                            final UpdateEntryCallback updateEntryCallback = new UpdateEntryCallback(nodeLibraryEditEntryActivity);
                            // runMain gets a lambda that calls confirmEntry with the view model,
                            // the update callback bound to this activity, and the supplied
                            // continuation.
                            viewModel2.runMain((scope, continuation) -> ConfirmEntryContinuationKt.confirmEntry(viewModel2, updateEntryCallback, continuation));
                        }
                    }
                } else if (value.equals("action_create")) {
                    final NodeLibraryEditEntryViewModel viewModel3 = nodeLibraryEditEntryActivity.getViewModel();
                    final CreateEntryCallback createEntryCallback = new CreateEntryCallback(nodeLibraryEditEntryActivity);
                    viewModel3.runMain((scope, continuation) -> ConfirmEntryContinuationKt.confirmEntry(viewModel3, createEntryCallback, continuation));
                }
                return;
            }
            case 11: {
                final NodeLibraryEditShelfActivity nodeLibraryEditShelfActivity = ((NodeLibraryEditShelfActivity) target);
                NodeLibraryEditShelfActivity.Companion companion4 = NodeLibraryEditShelfActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                final String action = nodeLibraryEditShelfActivity.getAction();
                final int hashCode2 = action.hashCode();
                if (hashCode2 != 1079760677) {
                    // Same dispatch as case 10, but the edit path runs without checking for an
                    // existing shelf.
                    if (hashCode2 == 1583290995 && action.equals("action_edit")) {
                        final NodeLibraryEditShelfViewModel viewModel4 = nodeLibraryEditShelfActivity.getViewModel();
                        final UpdateShelfCallback updateShelfCallback = new UpdateShelfCallback(nodeLibraryEditShelfActivity);
                        // Edit and create differ only in the callback passed to confirmShelf:
                        // UpdateShelfCallback or CreateShelfCallback, each bound to this activity.
                        viewModel4.runMain((scope, continuation) -> ConfirmShelfContinuationKt.confirmShelf(viewModel4, updateShelfCallback, continuation));
                    }
                } else if (action.equals("action_create")) {
                    final NodeLibraryEditShelfViewModel viewModel5 = nodeLibraryEditShelfActivity.getViewModel();
                    final CreateShelfCallback createShelfCallback = new CreateShelfCallback(nodeLibraryEditShelfActivity);
                    viewModel5.runMain((scope, continuation) -> ConfirmShelfContinuationKt.confirmShelf(viewModel5, createShelfCallback, continuation));
                }
                return;
            }
            case 12: {
                final NodeLibraryEntryActivity nodeLibraryEntryActivity = ((NodeLibraryEntryActivity) target);
                VdsAgent.lambdaOnClick(view);
                // The activity passes itself as the argument to its own startEditEntry.
                nodeLibraryEntryActivity.startEditEntry(nodeLibraryEntryActivity);
                return;
            }
            case 13: {
                final NodeSearchKeywordManageActivity nodeSearchKeywordManageActivity = ((NodeSearchKeywordManageActivity) target);
                VdsAgent.lambdaOnClick(view);
                // Sort mode is turned off and the editing keyword is cleared through postValue,
                // which posts to the main thread, so observers see these changes after this
                // handler returns rather than at once.
                nodeSearchKeywordManageActivity.getViewModel().getSortEnabled().postValue(false);
                nodeSearchKeywordManageActivity.getViewModel().getEditingKeyword().postValue(null);
                final NodeSearchKeywordManageViewModel viewModel6 = nodeSearchKeywordManageActivity.getViewModel();
                // The moved keyword order is then saved by saveMovements, run for this view model
                // through runMain.
                viewModel6.runMain((scope, continuation) -> NodeSearchKeywordSaveMovementsCoroutineKt.saveMovements(viewModel6, continuation));
                return;
            }
            case 14: {
                final NodeSearchLandingActivity nodeSearchLandingActivity = ((NodeSearchLandingActivity) target);
                NodeSearchLandingActivity.Companion companion5 = NodeSearchLandingActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // Only hides the soft keyboard for this activity; the clicked view is not
                // otherwise used.
                KeyboardUtils.hideSoftInput(nodeSearchLandingActivity);
                return;
            }
            case 15: {
                final SearchActivity searchActivity = ((SearchActivity) target);
                SearchActivity.Companion companion6 = SearchActivity.Companion;
                VdsAgent.lambdaOnClick(view);
                // Same as case 14, for the search screen.
                KeyboardUtils.hideSoftInput(searchActivity);
                return;
            }
            case 16: {
                final NodeMemberThoughtListFragment nodeMemberThoughtListFragment = ((NodeMemberThoughtListFragment) target);
                NodeMemberThoughtListFragment.Companion companion7 = NodeMemberThoughtListFragment.Companion;
                VdsAgent.lambdaOnClick(view);
                final NodeMemberThoughtListViewModel viewModel7 = nodeMemberThoughtListFragment.getMemberViewModel();
                // A new FollowMemberJob is built on each click around the member view model and
                // invoked with the continuation that runMain supplies.
                viewModel7.runMain((scope, continuation) -> new FollowMemberJob(viewModel7).invoke(continuation));
                return;
            }
            case 17: {
                // case 17: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
            }
            default: {
                // default: PictureSelector internal lambda merged here by R8; the library runs its own
            }
        }
    }
}

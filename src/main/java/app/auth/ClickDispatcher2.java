/*
 * Routes clicks from many screens through one listener: the constructor fixes a target object and
 * an action number, and onClick casts target to the type that action expects and runs that
 * screen's handler. Each handled case first reports the click to VdsAgent, then does its own work,
 * such as starting an activity, finishing or backing out of one, validating registration input,
 * showing a dialog or fragment, or switching a ViewPager tab. Action 19 and any number outside 0
 * to 19 return without doing anything.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import kotlin.coroutines.Continuation;
import app.node.create.NodeKind;
import pinstyle.PinOptions;
import app.obsarix.ObsaRixLaunchLambda;
import app.obsarix.ShowComposeReturnAction;
import kotlin.jvm.functions.Function3;
import app.profile.SnackbarController;
import toast.ToastHelper;

import cn.cyratia.mew.R;
import cn.cyratia.mew.databinding.ActivityNodeMemberListBinding;
import cn.cyratia.mew.databinding.FragmentObsaRixBinding;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment;
import cn.cyratia.mew.ui.auth.PoliciesDialogFragment;
import cn.cyratia.mew.ui.auth.RegisterActivity;
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity;
import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel;
import cn.cyratia.mew.ui.auth.ResetPasswordActivity;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.MainSearchOverlayDialog;
import cn.cyratia.mew.ui.node.NodeSpaceDialogFragment;
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity;
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment;
import cn.cyratia.mew.ui.node.create.NodeCreateDialog;
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity;
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity;
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity;
import cn.cyratia.mew.ui.node.pin.NodePinDialog;
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity;
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity;
import cn.cyratia.mew.ui.search.SearchActivity;
import cn.cyratia.mew.ui.thought.compose.CreateEmbedFragment;
import cn.cyratia.mew.ui.user.RelationshipActivity;
import cn.cyratia.mew.widgets.SlidingTabLayout;

import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.widget.FolderPopWindow;

import java.util.Objects;

import ui.compose.util.LayoutUtilsKt;

/**
 * Shared click listener; {@code action} selects which screen's handler runs for {@code target}.
 */
public final class ClickDispatcher2 implements View.OnClickListener {

    /**
     * Set at construction and never changed. Each value from 0 to 18 expects a particular target
     * type, while 19 and any other value make onClick a no-op.
     */
    public final int action;
    /**
     * The object the selected case acts on. It is cast without checking, so pairing an action with
     * a target of another type throws ClassCastException on the first click.
     */
    public final Object target;

    /**
     * Takes the target first and the action second, the reverse of the field order, so new
     * ClickDispatcher2(loginActivity, 0) wires the forgot-password handler.
     */
    public ClickDispatcher2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Context activity = (LoginActivity) target;
                // Every handled case makes this VdsAgent call before its own work, so the click is
                // reported even when the case later returns early, as case 3 does on invalid
                // input.
                VdsAgent.lambdaOnClick(view);
                Analytics.track("login_login_forget_click", null, null, null, 14);
                // The login activity serves as both the Context and the starter, so the
                // reset-password screen opens on top of it.
                activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
                return;
            }
            case 1: {
                PoliciesDialogFragment dialog = (PoliciesDialogFragment) target;
                VdsAgent.lambdaOnClick(view);
                LogUtils.d("PoliciesDialogFragment Clicked disagree button");
                Analytics.track("pop_unaccept", null, null, null, 14);
                // The dialog is dismissed before the exit callback runs, so the callback's work
                // happens with the policies dialog already going away.
                dialog.dismiss();
                dialog.getExitCallback().invoke();
                return;
            }
            case 2: {
                RegisterActivity activity = (RegisterActivity) target;
                VdsAgent.lambdaOnClick(view);
                Analytics.track("register_register_next_click", null, null, null, 14);
                // Registration needs the policy agreement. Without it, the click only shows
                // PoliciesConfirmationDialogFragment, handing it an EnableAgreementAndRegister
                // built from this activity as the confirm action, and nothing is sent.
                if (!activity.isAgreed()) {
                    EnableAgreementAndRegister onConfirmed = new EnableAgreementAndRegister(activity);
                    DialogFragment fragment = new PoliciesConfirmationDialogFragment(onConfirmed, 2);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    String name = PoliciesConfirmationDialogFragment.class.getName();
                    fragment.show(supportFragmentManager, name);
                    // Reports the same fragment, manager and tag to VdsAgent after show, matching
                    // the show call above.
                    VdsAgent.showDialogFragment(fragment, supportFragmentManager, name);
                } else {
                    // With agreement given, the phone and code go to the view model, and a
                    // RegisterCompleteStarter for this activity receives the result.
                    activity.getViewModel().register(activity.getPhone(), activity.getCode(),
                            new RegisterCompleteStarter(activity));
                }
                return;
            }
            case 3: {
                RegisterCompleteActivity activity = (RegisterCompleteActivity) target;
                VdsAgent.lambdaOnClick(view);
                String password = activity.getPassword();
                // Checks run in a fixed order: all digits, then allowed characters, then password
                // length. The first failure shows one toast and returns. An empty account never
                // meets a non-digit, so the first check rejects it. "12345" also fails there,
                // while "user1" goes on.
                String digitCheckName = activity.getAccount();
                boolean allDigits = true;
                for (int i = 0; i < digitCheckName.length(); i++) {
                    if (!Character.isDigit(digitCheckName.charAt(i))) {
                        allDigits = false;
                        break;
                    }
                }
                if (allDigits) {
                    ToastHelper.of(activity)
                            .showInfo("Mew ID\u4e0d\u80fd\u5168\u662f\u6570\u5b57\uff0c\u8bf7\u586b\u5199\u82f1\u6587/\u6570\u5b57/\u4e0b\u5212\u7ebf\u7684\u7ec4\u5408",
                            1500L);
                    return;
                }
                String charCheckName = activity.getAccount();
                // Only ASCII a-z, A-Z, 0-9 and the underscore the messages name pass; for example
                // "ab-c" fails on the hyphen and "ab_c" passes.
                boolean onlyLettersAndDigits = true;
                for (int i = 0; i < charCheckName.length(); i++) {
                    char c = charCheckName.charAt(i);
                    boolean valid = ('a' <= c && c <= 'z') || ('0' <= c && c <= '9') || ('A' <= c && c <= 'Z') || c == '_';
                    if (!valid) {
                        onlyLettersAndDigits = false;
                        break;
                    }
                }
                if (!onlyLettersAndDigits) {
                    ToastHelper.of(activity)
                            .showInfo("\u8d26\u53f7\u53ea\u80fd\u5305\u542b\u5b57\u6bcd/\u6570\u5b57/\u4e0b\u5212\u7ebf",
                            1500L);
                    return;
                }
                // Only the length is checked here. "abc12" (5 characters) is rejected with the
                // login_password_tips text, while "abc123" passes.
                if (password.length() < 6) {
                    SnackbarController tipBar = ToastHelper.of(activity);
                    String tips = activity.getString(R.string.login_password_tips);
                    tipBar.showInfo(tips, 1500L);
                    return;
                }
                RegisterCompleteViewModel viewModel = activity.getViewModel();
                String username = activity.getAccount();
                String phone = activity.getPhone();
                String code = activity.getCode();
                OpenMainActivityAction callback = new OpenMainActivityAction(activity);
                // The submit action is built from all form values before the loading check, but it
                // is invoked only when no request is loading.
                RegisterCompleteSubmitAction request =
                        new RegisterCompleteSubmitAction(viewModel, username, phone, code, password, callback);
                // Objects.equals treats a null loading value as not loading. While loading is
                // TRUE, the click launches RegisterCompleteLaunchBlock on the view model and
                // returns without invoking the submit action.
                if (Objects.equals(viewModel.getLoading().getValue(), Boolean.TRUE)) {
                    viewModel.launch(new RegisterCompleteLaunchBlock(viewModel));
                    return;
                }
                request.invoke();
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                VdsAgent.lambdaOnClick(view);
                Analytics.track("navbar_click_search_icon", null, "top_navbar", null, 10);
                ((MainSearchOverlayDialog) activity.searchOverlay.getValue()).open();
                return;
            }
            case 5: {
                NodeApplicationActivity activity = (NodeApplicationActivity) target;
                VdsAgent.lambdaOnClick(view);
                // Back navigation goes through onBackPressed rather than finish, so the activity's
                // own back handling applies.
                activity.onBackPressed();
                return;
            }
            case 6: {
                ObsaRixFragment fragment = (ObsaRixFragment) target;
                VdsAgent.lambdaOnClick(view);
                FragmentObsaRixBinding binding = fragment.getBinding();
                View returnView = ((FragmentObsaRixBinding) binding).composeReturnToLastVisited;
                // If the return-to-last-visited compose view is showing, loading-more is set and
                // the view is hidden before the space dialog opens. The binding is fetched again
                // rather than reusing returnView, but both refer to the same field.
                if (returnView.getVisibility() == View.VISIBLE) {
                    fragment.setLoadingMore(true);
                    FragmentObsaRixBinding binding2 = fragment.getBinding();
                    ComposeView composeView = ((FragmentObsaRixBinding) binding2).composeReturnToLastVisited;
                    LayoutUtilsKt.setGone(composeView);
                }
                Analytics.track("space_popup_map_open", null, null, null, 14);
                FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                String nodeId = fragment.getNodeId();
                ObsaRixLaunchLambda onLaunch = new ObsaRixLaunchLambda(fragment);
                NodeSpaceDialogFragment spaceDialog = new NodeSpaceDialogFragment(nodeId, onLaunch);
                // The dismiss callback is a ShowComposeReturnAction for this fragment, the
                // counterpart of the hiding above.
                spaceDialog.setDismissCallback(new ShowComposeReturnAction(fragment));
                // The dialog is added into R.id.root through the activity's fragment manager, with
                // fade animations for enter, exit, pop enter and pop exit. Commit schedules the
                // transaction rather than running it at once.
                supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out_150,
                        R.anim.fade_in, R.anim.fade_out_150).add(R.id.root, spaceDialog).commit();
                return;
            }
            case 7: {
                NodeCreateDialog dialog = (NodeCreateDialog) target;
                VdsAgent.lambdaOnClick(view);
                dialog.dismiss();
                // A pending continuation is resumed with NodeKind.PIVOT after the dialog is
                // dismissed. Clearing it afterwards means a second click finds null and resumes
                // nothing.
                Continuation pendingCreateContinuation = dialog.getPendingContinuation();
                if (pendingCreateContinuation != null) {
                    pendingCreateContinuation.resumeWith(NodeKind.PIVOT);
                }
                dialog.setPendingContinuation(null);
                return;
            }
            case 8: {
                Activity activity = (NodeDetailActivity) target;
                VdsAgent.lambdaOnClick(view);
                // Cases 8, 9, 10, 14, 15 and 17 share this shape: report the click, then finish
                // the activity with no other work.
                activity.finish();
                return;
            }
            case 9: {
                Activity activity = (NodeLibraryEditEntryActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 10: {
                Activity activity = (NodeLibraryEditShelfActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 11: {
                NodeMemberListActivity activity = (NodeMemberListActivity) target;
                VdsAgent.lambdaOnClick(view);
                ((ActivityNodeMemberListBinding) activity.getBinding()).etSearchInput.setText("", TextView.BufferType.EDITABLE);
                activity.getViewModel().search("");
                return;
            }
            case 12: {
                NodePinDialog dialog = (NodePinDialog) target;
                VdsAgent.lambdaOnClick(view);
                Function3 onPin = dialog.getOnPin();
                if (onPin != null) {
                    // The color and icon are looked up in PinOptions by each adapter's selected
                    // position, so those positions must be valid indices into the lists.
                    // String.valueOf turns a null title text into "null".
                    onPin.invoke(PinOptions.INSTANCE.getColors().get(dialog.getColorsAdapter().getSelectedPosition()),
                            PinOptions.INSTANCE.getIcons().get(dialog.getIconsAdapter().getSelectedPosition()),
                            String.valueOf(dialog.getTitleInput().getText()));
                }
                // The dialog is dismissed whether or not an onPin handler is set.
                dialog.dismiss();
                return;
            }
            case 13: {
                NodeSearchKeywordManageActivity activity = (NodeSearchKeywordManageActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.onBackPressed();
                return;
            }
            case 14: {
                Activity activity = (NodeSearchLandingActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 15: {
                Activity activity = (SearchActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 16: {
                CreateEmbedFragment fragment = (CreateEmbedFragment) target;
                VdsAgent.lambdaOnClick(view);
                Object[] contents = {"ParseLinkFragment", "back"};
                LogUtils.getConfig().getGlobalTag();
                // Logs "ParseLinkFragment" and "back" at level 4 with an empty tag.
                LogUtils.log(4, "", contents);
                // onEmbedParsed receives null, and only then is the fragment's back stack cleared.
                fragment.getOnEmbedParsed().invoke(null);
                fragment.clearBackStack();
                return;
            }
            case 17: {
                Activity activity = (RelationshipActivity) target;
                VdsAgent.lambdaOnClick(view);
                activity.finish();
                return;
            }
            case 18: {
                SlidingTabLayout tabLayout = (SlidingTabLayout) target;
                VdsAgent.lambdaOnClick(view);
                // indexOfChild returns -1 when the clicked view is not a direct child of
                // tabsContainer, and such clicks are ignored.
                int indexOfChild = tabLayout.tabsContainer.indexOfChild(view);
                if (indexOfChild != -1) {
                    ViewPager viewPager = tabLayout.viewPager;
                    // For example, with the pager on item 1, tapping child 2 moves the pager to 2
                    // and calls onTabSelected(2). Tapping child 1 again only calls
                    // onTabReselected.
                    if (viewPager.getCurrentItem() != indexOfChild) {
                        // When switchWithoutAnimation is set, the two-argument setCurrentItem is
                        // called with smoothScroll false, so the page jumps instead of scrolling.
                        if (tabLayout.switchWithoutAnimation) {
                            ViewPager pager = tabLayout.viewPager;
                            pager.setCurrentItem(indexOfChild, false);
                        } else {
                            ViewPager pager = tabLayout.viewPager;
                            pager.setCurrentItem(indexOfChild);
                        }
                        SlidingTabLayout.OnTabSelectListener listener = tabLayout.onTabSelectListener;
                        // The listener is optional, and the page change happens even when none is
                        // set.
                        if (listener != null) {
                            listener.onTabSelected(indexOfChild);
                        }
                    } else {
                        SlidingTabLayout.OnTabSelectListener listener = tabLayout.onTabSelectListener;
                        if (listener != null) {
                            listener.onTabReselected();
                        }
                    }
                }
                return;
            }
            case 19:
                // case 19: PictureSelector internal lambda merged here by R8; the library runs its own
                return;
            default:
                // default: PictureSelector internal callback, not this app's
                return;
        }
    }

}

/*
 * Handles two clicks on the user page, chosen by a mode fixed at construction. Mode 0 logs a more
 * click and shows the page's menu dialog with two items. Any other mode puts the introduction
 * section into edit mode. Each branch first passes the click to VdsAgent and then works on the
 * activity's menu items or view binding. The edit mode it sets up is undone by
 * UserPageRelationshipListener's cancel mode and UserPageSaveListener's save mode.
 */
package app.parcel;

import android.view.View;

import analytics.Analytics;

import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.databinding.ActivityUserPageBinding;
import cn.cyratia.mew.ui.user.UserPageActivity;
import cn.cyratia.mew.ui.widgets.MenuDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

import app.profile.MenuItem2;

/**
 * Mode 0 opens the page's more menu, any other mode starts editing the introduction
 */
public final class UserPageMoreListener implements View.OnClickListener {

    /**
     * Only 0 has its own branch; every other value, negative ones included, takes the introduction
     * edit path.
     */
    public final int mode;
    public final UserPageActivity activity;

    /**
     * @param activity the user page activity
     * @param mode     the action to run on click
     */
    public UserPageMoreListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                UserPageActivity activity = this.activity;

                VdsAgent.lambdaOnClick(v);

                // The third argument is "self" when isSelf() reports the current user's own page
                // and "other_user" otherwise.
                Analytics.track("myspace_myspace_more_click", null, (activity).isSelf() ? "self" : "other_user", null, 10);
                // Both lists have two items and end with the shared option; only the first
                // differs: altOption when useAltMenu is set, defaultOption otherwise.
                if ((activity).useAltMenu) {
                    MenuItem2[] options = new MenuItem2[2];
                    options[0] = activity.menuItems.altOption;
                    options[1] = activity.menuItems.sharedOption;
                    List list = kotlin.collections.CollectionsKt.listOf(options);
                    // getValue() on menuDialog supplies the dialog, and the companion helper shows
                    // it with the list just built.
                    MenuDialog.Companion.show((MenuDialog) (activity).menuDialog.getValue(), list);
                    return;
                } else {
                    MenuItem2[] options2 = new MenuItem2[2];
                    options2[0] = activity.menuItems.defaultOption;
                    options2[1] = activity.menuItems.sharedOption;
                    List list2 = kotlin.collections.CollectionsKt.listOf(options2);
                    MenuDialog.Companion.show((MenuDialog) (activity).menuDialog.getValue(), list2);
                    return;
                }

            default:
                BaseActivity activity2 = this.activity;

                VdsAgent.lambdaOnClick(v);

                Analytics.track("introduction_myspace_edit_click", null, null, null, 14);
                // Each visibility change is followed by the matching VdsAgent.onSetViewVisibility
                // call with the platform constant's value (8 for GONE, 0 for VISIBLE), so the
                // agent records the same change.
                v.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(v, 8);

                // The static label is hidden and the cancel and confirm buttons are shown, so the
                // input becomes the visible editor.
                View view2 = ((ActivityUserPageBinding) activity2.getBinding()).introductionLabel;
                view2.setVisibility(View.GONE);

                VdsAgent.onSetViewVisibility(view2, 8);

                View view3 = ((ActivityUserPageBinding) activity2.getBinding()).introductionCancel;
                view3.setVisibility(View.VISIBLE);

                VdsAgent.onSetViewVisibility(view3, 0);

                // After the buttons are switched, the input is given at least five lines and
                // enabled; cancel and save later set its minimum lines back to 0 and disable it.
                View view4 = ((ActivityUserPageBinding) activity2.getBinding()).introductionConfirm;
                view4.setVisibility(View.VISIBLE);

                VdsAgent.onSetViewVisibility(view4, 0);

                ((ActivityUserPageBinding) activity2.getBinding()).introductionInput.setMinLines(5);
                ((ActivityUserPageBinding) activity2.getBinding()).introductionInput.setEnabled(true);
                return;
        }
    }
}

/*
 * Handles two clicks on the user page, chosen by a mode fixed at construction. Mode 0 closes the
 * page. Any other mode acts on the page's user. On the user's own page it opens the profile
 * editor. On another user's page it follows or unfollows that user through the view model, unless
 * the loaded user info marks them as blocked.
 */
package app.parcel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import cn.cyratia.mew.core.models.User;
import cn.cyratia.mew.ui.user.UserEditActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;
import cn.cyratia.mew.ui.user.UserPageViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 closes the page; any other mode edits the own profile,
 * or follows or unfollows another user who is not blocked
 */
public final class UserPageNavigationListener implements View.OnClickListener {

    public final int mode;
    public final UserPageActivity activity;

    /**
     * @param activity the user page activity
     * @param mode     the action to run on click
     */
    public UserPageNavigationListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only 0 has its own branch; every other value takes the profile or follow path.
        switch (this.mode) {
            case 0:
                Activity activity = this.activity;

                VdsAgent.lambdaOnClick(v);

                // finishAfterTransition plays any reverse activity transition before closing,
                // where plain finish() would close at once.
                activity.finishAfterTransition();
                return;

            default:
                UserPageActivity activity2 = this.activity;

                VdsAgent.lambdaOnClick(v);

                // The editor is started through editLauncher rather than startActivity, so its
                // result returns to whatever the activity registered for that launcher.
                if ((activity2).isSelf()) {
                    Analytics.track("profile_myspace_edit_click", null, null, null, 14);
                    (activity2).editLauncher.launch(new Intent(activity2, UserEditActivity.class));
                    return;
                }
                User user = (User) (activity2).getViewModel().getUserInfo().getValue();
                // Missing user info counts as not blocked, so the follow request still runs. A
                // blocked user falls through to the final return and nothing happens.
                if (user == null || !user.isBlock()) {
                    User user1 = (User) (activity2).getViewModel().getUserInfo().getValue();
                    // Unfollow runs only when following is exactly Boolean.TRUE. A null value,
                    // false, or missing user info all lead to follow.
                    if (user1 != null && Intrinsics.areEqual(user1.getFollowing(), Boolean.TRUE)) {
                        UserPageViewModel viewModel = (activity2).getViewModel();
                        UnfollowCallback callback = new UnfollowCallback(activity2);
                        viewModel.unfollow(callback);
                        return;
                    } else {
                        UserPageViewModel viewModel2 = (activity2).getViewModel();
                        FollowCallback callback2 = new FollowCallback(activity2);
                        viewModel2.follow(callback2);
                        return;
                    }
                }
                return;
        }
    }
}

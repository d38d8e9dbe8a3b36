/*
 * Handles two clicks on the user page, chosen by a mode fixed at construction. Mode 0 logs a
 * settings click and opens SettingsActivity. Any other mode asks the page's view model to create a
 * direct conversation with the page's user. It passes a DirectChatStarter built on the activity to
 * handle the result.
 */
package app.parcel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import cn.cyratia.mew.base.BaseViewModel;
import cn.cyratia.mew.ui.settings.SettingsActivity;
import cn.cyratia.mew.ui.user.UserPageActivity;
import cn.cyratia.mew.ui.user.UserPageViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Mode 0 opens the settings page, any other mode starts a direct chat with the user
 */
public final class UserPageSettingsListener implements View.OnClickListener {

    public final int mode;
    public final UserPageActivity activity;

    /**
     * @param activity the user page activity
     * @param mode     the action to run on click
     */
    public UserPageSettingsListener(UserPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                // A Context is enough here, because opening settings needs only startActivity and
                // an explicit intent.
                Context activity = this.activity;

                VdsAgent.lambdaOnClick(v);

                Analytics.track("myspace_myspace_setting_click", null, null, null, 14);
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;

            default:
                UserPageActivity activity2 = this.activity;

                VdsAgent.lambdaOnClick(v);

                // getViewModel returns the base type, so it is cast to UserPageViewModel for
                // createDirect.
                BaseViewModel viewModel = (activity2).getViewModel();
                String userId = ((activity2).getUserId());
                DirectChatStarter startDirectChat = new DirectChatStarter(activity2);
                ((UserPageViewModel) viewModel).createDirect(userId, startDirectChat);
                return;
        }
    }
}

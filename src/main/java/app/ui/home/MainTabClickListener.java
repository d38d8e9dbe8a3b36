/*
 * Handles three main-screen clicks, chosen by mode. Mode 0 sets the view model's current tab to 0.
 * Mode 1 logs an analytics event and opens DirectListActivity. Any other mode sets the current tab
 * to -1. Every case reports the click to VdsAgent first.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.ui.direct.DirectListActivity;
import cn.cyratia.mew.ui.home.MainActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 主页点击监听，mode 决定处理哪个控件的点击
 */
public final class MainTabClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainTabClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(v);
                NullChecks.checkParameterNotNull(activity, "this$0");
                // Tabs are switched only through the view model, and this class never touches tab
                // views.
                activity.getViewModel().setCurrentTab(0);
                return;
            }
            case 1: {
                // The activity serves only as a Context here, to build and start the intent.
                Context context = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(v);
                NullChecks.checkParameterNotNull(context, "this$0");
                Analytics.track("navbar_click_chat_icon", null, "top_navbar", null, 10);
                // The intent carries no extras.
                context.startActivity(new Intent(context, DirectListActivity.class));
                return;
            }
            default: {
                MainActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(v);
                NullChecks.checkParameterNotNull(activity, "this$0");
                activity.getViewModel().setCurrentTab(-1);
                return;
            }
        }
    }
}

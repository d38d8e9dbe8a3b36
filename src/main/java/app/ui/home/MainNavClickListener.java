/*
 * Handles three navigation clicks on the main activity, chosen by mode. Mode 0 switches the view
 * model's current tab to 3. Mode 1 logs an analytics event and opens drawerBody from its end edge.
 * Any other mode starts NodeCreateClickHandler in a coroutine. Each case first reports the click
 * to VdsAgent.
 */
package app.ui.home;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.base.BaseActivity;
import cn.cyratia.mew.databinding.ActivityMainBinding;
import cn.cyratia.mew.ui.home.MainActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 点击导航监听，mode 决定处理哪个控件的点击
 */
public final class MainNavClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(activity, "this$0");
                // Only the view model is updated here, and no view is changed directly.
                activity.getViewModel().setCurrentTab(3);
                return;
            }
            case 1: {
                BaseActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(activity, "this$0");
                // The event is sent before the drawer opens; GravityCompat.END is the right edge
                // in left-to-right layouts and the left edge in right-to-left ones.
                Analytics.track("navbar_click_noti_icon", null, "top_navbar", null, 10);
                ((ActivityMainBinding) activity.getBinding()).drawerBody.openDrawer(GravityCompat.END);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(activity, "this$0");
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed before NodeCreateClickHandler finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NodeCreateClickHandler(activity).invoke(continuation));
                return;
            }
        }
    }
}

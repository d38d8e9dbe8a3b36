/*
 * Handles two main-screen clicks, chosen by mode. Mode 0 opens the recruit dialog only when the
 * joined node count is above zero, and otherwise shows an info toast for 1500 ms. Any other mode
 * logs the create-node event and runs NodeCreateFlow as a coroutine.
 */
package app.ui.home;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.RecruitDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import toast.ToastHelper;

/**
 * recruit dialog弹出监听，mode 不为 0 时处理创建据点
 */
public final class MainRecruitClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainRecruitClickListener(MainActivity activity, int mode) {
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
                // A joinedNodeCount with no value yet counts as 0. Example: 2 joined nodes show
                // the dialog, while null or 0 shows the toast.
                Number count = (Integer) activity.getViewModel().getJoinedNodeCount().getValue();
                if ((count == null ? Integer.valueOf(0) : count).intValue() > 0) {
                    ((RecruitDialog) activity.recruitDialog.getValue()).show();
                } else {
                    ToastHelper.of(activity).showInfo("还没有加入过任何据点", 1500L);
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                boolean redirectPending = MainActivity.pendingRedirect;
                VdsAgent.lambdaOnClick(view);
                NullChecks.checkParameterNotNull(activity, "this$0");
                Analytics.track("home_view_click_create_node", null, "nodes_view", null, 10);
                // The flow runs in the activity's lifecycle scope, so it is cancelled with the
                // activity; the analytics event is sent before the flow starts.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NodeCreateFlow(activity).invoke(continuation));
                return;
            }
        }
    }
}

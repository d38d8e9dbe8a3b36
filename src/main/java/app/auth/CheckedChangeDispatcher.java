/*
 * Handles checked-state changes of a compound button for the screen chosen by action. For action 0
 * it treats the activity as LoginActivity, reports the change to VdsAgent, tracks an analytics
 * event only when the box becomes checked, and copies the new state into loginActivity.agreed.
 */
package app.auth;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.cyratia.mew.ui.auth.LoginActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final AppCompatActivity activity;

    public CheckedChangeDispatcher(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (this.action != 0) {
            // action 1: PictureSelector internal lambda merged here by R8; the library runs its own
            return;
        } else {
            // The cast throws ClassCastException if action 0 is paired with any activity other
            // than LoginActivity.
            LoginActivity loginActivity = (LoginActivity) activity;
            VdsAgent.lambdaOnCheckedChangedCompoundButton(view, isChecked);
            if (isChecked) {
                Analytics.track("accept_button", null, null, null, 14);
            }
            loginActivity.agreed = isChecked;
        }
    }
}

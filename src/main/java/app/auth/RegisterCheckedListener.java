/*
 * Handles the registration agreement checkbox: each change is reported to VdsAgent, and the
 * checked state is stored on the activity.
 */
package app.auth;

import android.widget.CompoundButton;

import cn.cyratia.mew.ui.auth.RegisterActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterActivity activity;

    public RegisterCheckedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
        RegisterActivity activity = this.activity;
        int pref = RegisterActivity.INITIAL_STATE;
        VdsAgent.lambdaOnCheckedChangedCompoundButton(radioButton, isChecked);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only a check is tracked as an "accept_button" event. Unchecking still updates the agreed
        // state.
        if (isChecked) {
            Analytics.track("accept_button", null, null, null, 14);
        }
        activity.setAgreed(isChecked);
    }
}

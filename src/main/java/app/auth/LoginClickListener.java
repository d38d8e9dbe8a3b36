/*
 * Routes taps on the login screen to one of two actions, picked by the integer mode fixed at
 * construction. Mode 0 only dismisses the soft keyboard. Every other mode logs an analytics event,
 * then builds a LoginLauncher from the activity's view model, its current full phone number and a
 * new LoginErrorHandler.
 */
package app.auth;

import android.view.View;

import analytics.Analytics;

import com.blankj.utilcode.util.KeyboardUtils;
import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.LoginViewModel;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class LoginClickListener implements View.OnClickListener {


    /**
     * Chosen once by the creator; only the value 0 is treated specially, so any other value takes
     * the same code-request path.
     */
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // mode 0 hides the keyboard, any other mode requests a login code
    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                VdsAgent.lambdaOnClick(it);
                KeyboardUtils.hideSoftInput(this.activity);
                return;
            default:
                VdsAgent.lambdaOnClick(it);
                Analytics.track("login_login_getcode_click", null, null, null, 14);
                LoginViewModel viewModel = this.activity.getViewModel();
                // Read at click time, so the launcher gets whatever number the activity holds at
                // the moment of the tap.
                String fullPhone = this.activity.getFullPhone();
                LoginErrorHandler errorHandler = new LoginErrorHandler(this.activity);
                // The launcher is handed to the view model's withNotLoading rather than run
                // directly here.
                viewModel.withNotLoading(new LoginLauncher(viewModel, fullPhone, errorHandler));
                return;
        }
    }

}

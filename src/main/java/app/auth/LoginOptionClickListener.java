/*
 * Handles taps on the two alternative entries of the login screen, picked by an integer mode fixed
 * at construction. Mode 0 logs an event and starts RegisterActivity. Every other mode logs a
 * different event and checks the activity's agreed flag. If the flag is set it calls the
 * controller's submit. If not, it shows a policies confirmation dialog carrying an
 * AgreementCheckedAction.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import cn.cyratia.mew.ui.auth.LoginActivity;
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment;
import cn.cyratia.mew.ui.auth.RegisterActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class LoginOptionClickListener implements View.OnClickListener {


    /**
     * Only the value 0 is treated specially; every other value takes the login-option path.
     */
    public final int mode;
    public final LoginActivity activity;

    public LoginOptionClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // mode 0 opens registration, any other mode switches to another login option
    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                VdsAgent.lambdaOnClick(it);
                Analytics.track("login_login_register_click", null, null, null, 14);
                // An explicit intent on the current activity, so LoginActivity stays on the back
                // stack below registration.
                this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
                return;
            default:
                VdsAgent.lambdaOnClick(it);
                Analytics.track("login_one_other_click", null, null, null, 14);
                // Until the user has agreed to the policies, a confirmation dialog is shown
                // instead of proceeding. AgreementCheckedAction receives the activity.
                if (!this.activity.agreed) {
                    // The second constructor argument is passed as 1.
                    PoliciesConfirmationDialogFragment policiesConfirmationDialogFragment = new PoliciesConfirmationDialogFragment(new AgreementCheckedAction(this.activity), 1);
                    FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                    // The dialog's class name serves as the fragment tag, so one tag is shared by
                    // every dialog shown from here.
                    String name = PoliciesConfirmationDialogFragment.class.getName();
                    policiesConfirmationDialogFragment.show(supportFragmentManager, name);
                    // Reported to the VdsAgent analytics SDK after the real show call, with the
                    // same manager and tag.
                    VdsAgent.showDialogFragment(policiesConfirmationDialogFragment, supportFragmentManager, name);
                    return;
                }
                // Reached only when agreed is already true, so submit never runs before the
                // policies are accepted.
                this.activity.getController().submit();
                return;
        }
    }

}

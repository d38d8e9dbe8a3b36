/*
 * Handles a tap on a policy link on the login screen: records an analytics event for terms or
 * privacy, then shows the matching policy URL in a dialog.
 */
package app.auth

import android.view.View
import cn.cyratia.mew.ui.auth.LoginActivity
import cn.cyratia.mew.ui.auth.PoliciesContentDialog
import tracking.Analytics

internal class PolicyClickHandler2(private val activity: LoginActivity) :
    (PolicyType, View) -> Unit {

    override operator fun invoke(type: PolicyType, view: View) {
        when (type) {
            PolicyType.TERMS -> Analytics.track(
                "useragreement_click",
                page = "login"
            )
            PolicyType.PRIVACY -> Analytics.track(
                "privacypolicy_click",
                page = "login"
            )
            // Permissions taps are not tracked but still open the dialog.
            PolicyType.PERMISSIONS -> Unit
        }
        PoliciesContentDialog(activity, PolicyUrls.urlOf(type)).show()
    }
}

/*
 * Handles a tap on a policy link on the registration screen. It records an analytics event for
 * terms or privacy, then shows that policy's page in a dialog.
 */
package app.auth

import analytics.track
import android.view.View
import cn.cyratia.mew.ui.auth.PoliciesContentDialog
import cn.cyratia.mew.ui.auth.RegisterActivity

class PolicyClickHandler(private val activity: RegisterActivity) : (PolicyType, View) -> Unit {
    /**
     * Displays phone registration policies.
     *
     * @param type PolicyType
     * */
    override fun invoke(type: PolicyType, view: View) {
        when (type) {
            PolicyType.TERMS -> track("useragreement_click", page = "register")
            PolicyType.PRIVACY -> track("privacypolicy_click", page = "register")
            // Permissions taps open the dialog but are not tracked.
            PolicyType.PERMISSIONS -> Unit
        }
        PoliciesContentDialog(activity, PolicyUrls.urlOf(type)).show()
    }
}

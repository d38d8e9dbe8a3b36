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
            PolicyType.USER_AGREEMENT -> track("useragreement_click", page = "register")
            PolicyType.PRIVACY_POLICY -> track("privacypolicy_click", page = "register")
        }
        PoliciesContentDialog(activity, PolicyUrls.urlOf(type)).show()
    }
}

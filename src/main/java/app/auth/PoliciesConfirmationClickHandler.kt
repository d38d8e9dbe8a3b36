/*
 * Handles a tap on a policy link in the confirmation dialog. It sends an analytics event tagged
 * "login" for origin 1 or "register" for origin 2, then opens the content dialog for the tapped
 * policy.
 */
package app.auth

import android.view.View
import app.analytics.Analytics
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment
import cn.cyratia.mew.ui.auth.PoliciesContentDialog

internal class PoliciesConfirmationClickHandler(
    private val fragment: PoliciesConfirmationDialogFragment
) : (PolicyType, View) -> Unit {
    override fun invoke(type: PolicyType, view: View) {
        val origin = when (fragment.origin) {
            1 -> "login"
            2 -> "register"
            else -> throw NoWhenBranchMatchedException()
        }
        when (type) {
            PolicyType.TERMS -> Analytics.track("useragreement_click", referrerPage = origin)
            PolicyType.PRIVACY -> Analytics.track("privacypolicy_click", referrerPage = origin)
            // Permission taps send no analytics event but still open the dialog.
            PolicyType.PERMISSIONS -> Unit
        }
        PoliciesContentDialog(fragment.requireActivity(), type.urlOf).show()
    }
}

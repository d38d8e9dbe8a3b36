/*
 * Opens the terms-of-service policy dialog over the given activity each time it is invoked.
 */
package settings

import androidx.appcompat.app.AppCompatActivity
import app.auth.PolicyType
import app.auth.PolicyUrls
import cn.cyratia.mew.ui.auth.PoliciesContentDialog

class ShowPoliciesAction(
    val activity: AppCompatActivity?
) : () -> Unit {
    override fun invoke() {
        // With no activity, invoking does nothing.
        val activity = activity ?: return
        PoliciesContentDialog(activity, PolicyUrls.urlOf(PolicyType.TERMS)).show()
    }
}

/*
 * Opens the content dialog for the tapped policy type, using the hosting fragment's activity; the
 * tapped view is unused.
 */
package app.auth

import android.view.View
import cn.cyratia.mew.ui.auth.PoliciesContentDialog
import cn.cyratia.mew.ui.auth.PoliciesDialogFragment

internal class PoliciesDialogClickHandler(
    private val fragment: PoliciesDialogFragment
) : (PolicyType, View) -> Unit {
    override fun invoke(type: PolicyType, view: View) {
        PoliciesContentDialog(fragment.requireActivity(), type.urlOf).show()
    }
}

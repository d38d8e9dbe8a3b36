/*
 * Ticks the login screen's agreement checkbox on the given activity when invoked.
 */
package app.auth

import cn.cyratia.mew.ui.auth.LoginActivity

internal class AgreementCheckedAction(private val activity: LoginActivity) : () -> Unit {

    override operator fun invoke() {
        activity.binding.cbAgree.isChecked = true
    }
}

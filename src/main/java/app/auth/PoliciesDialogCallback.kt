/*
 * A fragment callback that ignores its fragment and does nothing.
 */
package app.auth

import cn.cyratia.mew.ui.auth.PoliciesDialogFragment

object PoliciesDialogCallback : (PoliciesDialogFragment) -> Unit {
    override fun invoke(fragment: PoliciesDialogFragment) {}
}

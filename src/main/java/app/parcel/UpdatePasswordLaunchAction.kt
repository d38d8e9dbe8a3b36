/*
 * Runs UpdatePasswordCoroutine through the view model's runMain when invoked, so callers can pass
 * the launch as a plain () -> Unit.
 */
package app.parcel

import cn.cyratia.mew.ui.user.UpdatePasswordViewModel

internal class UpdatePasswordLaunchAction(
        private val viewModel: UpdatePasswordViewModel,
        private val oldPassword: String,
        private val newPassword: String,
        private val onSuccess: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        viewModel.runMain { UpdatePasswordCoroutine(viewModel, oldPassword, newPassword, onSuccess)() }
    }
}

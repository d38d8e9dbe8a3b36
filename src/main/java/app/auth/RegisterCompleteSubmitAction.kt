/*
 * Captures the form values and, when invoked, runs the view model's suspend register inside
 * runMain, passing code as the invite code.
 */
package app.auth

import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel

class RegisterCompleteSubmitAction(
    private val viewModel: RegisterCompleteViewModel,
    private val username: String,
    private val phone: String,
    private val code: String,
    private val password: String,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.runMain {
            viewModel.register(username, phone, password, code, onSuccess)
        }
    }
}

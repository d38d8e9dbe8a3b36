package app.auth

import cn.cyratia.mew.ui.auth.RegisterCompleteViewModel

class RegisterCompleteSubmitAction(
    private val viewModel: RegisterCompleteViewModel,
    private val email: String,
    private val password: String,
    private val nickname: String,
    private val inviteCode: String,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.runMain {
            viewModel.register(email, password, nickname, inviteCode, onSuccess)
        }
    }
}

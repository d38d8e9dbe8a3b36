package app.auth

import cn.cyratia.mew.ui.auth.RegisterActivity

/**
 * Checks the agreement box, then registers the entered phone number.
 * */
class EnableAgreementAndRegister(private val activity: RegisterActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.cbAgree.isChecked = true
        activity.viewModel.register(
            activity.phone,
            activity.code,
            RegisterCompleteStarter(activity)
        )
    }
}

/*
 * Collects the account name and password that finish a registration begun with the phone and code
 * passed in the intent. Each text change in either field re-checks whether the register button is
 * enabled, and focusing a field records an analytics event. Once observation starts, the view
 * model's event flow is collected inside launchInLifecycleRepeatOn, and each non-null message is
 * shown as a toast.
 */
package cn.cyratia.mew.ui.auth

import android.content.Context
import android.content.Intent
import androidx.core.widget.addTextChangedListener
import androidx.viewbinding.ViewBinding
import app.auth.ClickDispatcher2
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityRegisterCompleteBinding
import app.util.setFocusAction
import kotlinx.coroutines.flow.FlowCollector
import app.profile.SnackbarMessage
import toast.ToastHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import analytics.trackEvent
import app.clicks.setOnSafeClickListener

class RegisterCompleteActivity : BaseActivity<ViewBinding>() {
    val viewModel by viewModel<RegisterCompleteViewModel>()

    /**
     * A missing extra gives an empty string. The key must match the one createIntent writes.
     */
    val phone by lazy { intent.getStringExtra("intent_phone") ?: "" }
    val code by lazy { intent.getStringExtra("intent_code") ?: "" }

    private val viewBinding get() = binding as ActivityRegisterCompleteBinding

    override fun createBinding(): ViewBinding {
        return ActivityRegisterCompleteBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.vBackbtn.btnBack.setOnSafeClickListener { onBackPressed() }
        viewBinding.tvRegister.setOnClickListener(ClickDispatcher2(this, 3))

        viewBinding.etAccount.editText.addTextChangedListener(afterTextChanged = {
            updateSubmitButton()
        })
        viewBinding.etAccount.setFocusAction { trackEvent("register_register_mewid_input") }
        viewBinding.etPassword.editText.addTextChangedListener(afterTextChanged = {
            updateSubmitButton()
        })
        viewBinding.etPassword.setFocusAction { trackEvent("register_register_password_input") }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun observeStart() {
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect(UserStateCollector(this@RegisterCompleteActivity))
        }
    }

    /**
     * A null value shows nothing, so only real messages reach ToastHelper.
     */
    private class UserStateCollector(private val activity: RegisterCompleteActivity) : FlowCollector<SnackbarMessage?> {
        override suspend fun emit(value: SnackbarMessage?) {
            if (value != null) {
                ToastHelper.of(activity).show(value)
            }
        }
    }

    /**
     * The account is trimmed but the password is not, so a password of spaces counts as filled
     * while an account of spaces does not.
     */
    val account get() = viewBinding.etAccount.editText.text.toString().trim()

    val password get() = viewBinding.etPassword.editText.text.toString()

    /**
     * An account of "  " trims to "", so the button stays disabled whatever the password holds.
     */
    private fun updateSubmitButton() {
        viewBinding.tvRegister.isEnabled = account.isNotEmpty() && password.isNotEmpty()
    }

    companion object {
        /**
         * The extra keys here must match the lazy reads of phone and code.
         */
        fun createIntent(context: Context, phone: String, code: String) =
                Intent(context, RegisterCompleteActivity::class.java).apply {
                    putExtra("intent_phone", phone)
                    putExtra("intent_code", code)
                }
    }
}

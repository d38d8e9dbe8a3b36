package cn.cyratia.mew.ui.auth

import android.content.Context
import android.content.Intent
import androidx.core.widget.addTextChangedListener
import androidx.viewbinding.ViewBinding
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityRegisterCompleteBinding
import editext.onInputStart
import kotlinx.coroutines.flow.FlowCollector
import notice.CommonNotify
import notifier.ToastHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracker.trackEvent
import viewext.onSingleClick

class RegisterCompleteActivity : BaseActivity() {
    private val viewModel by viewModel<RegisterCompleteViewModel>()

    /**
     * A missing extra becomes "", not null. The keys must match those written in createIntent.
     */
    private val phone by lazy { intent.getStringExtra("intent_phone") ?: "" }
    private val code by lazy { intent.getStringExtra("intent_code") ?: "" }

    /**
     * This cast holds only because createBinding always inflates ActivityRegisterCompleteBinding.
     */
    private val viewBinding get() = binding as ActivityRegisterCompleteBinding

    override fun createBinding(): ViewBinding {
        return ActivityRegisterCompleteBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.vBackbtn.btnBack.onSingleClick { onBackPressed() }
        viewBinding.tvRegister.onSingleClick { }

        // Each field change rechecks both fields, so the button reflects the latest state of
        // either.
        viewBinding.etAccount.editText.addTextChangedListener(afterTextChanged = {
            updateSubmitButton()
        })
        viewBinding.etAccount.onInputStart { trackEvent("register_register_mewid_input") }
        viewBinding.etPassword.editText.addTextChangedListener(afterTextChanged = {
            updateSubmitButton()
        })
        viewBinding.etPassword.onInputStart { trackEvent("register_register_password_input") }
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
     * Null notices are dropped. Only non-null values are shown as a toast.
     */
    private class UserStateCollector(private val activity: RegisterCompleteActivity) : FlowCollector<CommonNotify?> {
        override suspend fun emit(value: CommonNotify?) {
            if (value != null) {
                ToastHelper.of(activity).show(value)
            }
        }
    }

    /**
     * Trimmed, so an account of only spaces counts as empty and keeps the button disabled. The
     * password is not trimmed, so " " enables it.
     */
    private val account get() = viewBinding.etAccount.editText.text.toString().trim()

    private val password get() = viewBinding.etPassword.editText.text.toString()

    private fun updateSubmitButton() {
        viewBinding.tvRegister.isEnabled = account.isNotEmpty() && password.isNotEmpty()
    }

    companion object {
        /**
         * Extra keys here must stay identical to the ones phone and code read back.
         */
        fun createIntent(context: Context, phone: String, code: String) =
                Intent(context, RegisterCompleteActivity::class.java).apply {
                    putExtra("intent_phone", phone)
                    putExtra("intent_code", code)
                }
    }
}

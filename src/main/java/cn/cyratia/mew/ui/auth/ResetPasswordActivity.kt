/*
 * Collects a phone number and a verification code for a password reset, and keeps two buttons in
 * step with what has been typed. The phone watcher enables the send-code button whenever the
 * trimmed phone text passes PhoneNumberUtils.isGlobalPhoneNumber. Both watchers also call the
 * companion's updateSubmitButton, which reads the phone and code getters again after each edit.
 * The country spinner callback stores the chosen CountryCode, which fullPhone reads later.
 * Non-null messages from the view model's eventFlow are shown as toasts, and its result LiveData
 * is observed with a ScreenObserver.
 */
package cn.cyratia.mew.ui.auth

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import app.auth.ClickDispatcher
import app.auth.CountryCode
import app.auth.getCallingCode
import app.auth.setupCountrySpinner
import app.auth.ScreenObserver
import app.clicks.ViewClickDispatcher
import app.clicks.ViewClickListener
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityResetPasswordBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper
import app.ui.ActionClickListener

class ResetPasswordActivity : BaseActivity<ActivityResetPasswordBinding>() {
    val viewModel: ResetPasswordViewModel by viewModel()

    /**
     * Stays CN until the spinner callback reports a selection, so fullPhone sends the number with
     * no prefix until another country is picked.
     */
    private var country = CountryCode.CN

    override fun createBinding() = ActivityResetPasswordBinding.inflate(layoutInflater)

    override fun observeStart() {
        viewModel.result.observe(
            this,
            ScreenObserver(
                this,
                1
            )
        )
        launchInLifecycleRepeatOn {
            // The flow may emit null, and a null message is skipped, so no empty toast is shown.
            viewModel.eventFlow.collect { msg -> msg?.let { ToastHelper.of(this@ResetPasswordActivity).show(it) } }
        }
    }

    override fun initView() {
        binding.vBackbtn.btnBack.setOnClickListener(ClickDispatcher(this, 3))
        binding.btnSendCode.setOnClickListener(ViewClickListener(this, 3))
        binding.tvNext.setOnClickListener(ViewClickDispatcher(this, 3))
        binding.btnLogin.setOnClickListener(ActionClickListener(this, 5))
        binding.etPhone.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton(this@ResetPasswordActivity)
                // This check reads only the phone field, so a code can be requested before any
                // code has been typed.
                binding.btnSendCode.isEnabled = PhoneNumberUtils.isGlobalPhoneNumber(this@ResetPasswordActivity.phone)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        binding.etCode.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton(this@ResetPasswordActivity)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        setupCountrySpinner(this, binding.spCountry) {
            country = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Trimmed, so leading or trailing spaces change neither the validity checks nor the number
     * built by fullPhone.
     */
    val phone: String
        get() = binding.etPhone.editText.text.toString().trim()

    // Numbers of the default country are sent without a calling code prefix
    val fullPhone: String
        get() {
            // For any other country the result is "+", then getCallingCode(), then the trimmed
            // phone, with no separator between them.
            return if (country == CountryCode.CN) {
                phone
            } else {
                "+${country.getCallingCode()}$phone"
            }
        }

    val code: String
        get() {
            // Trimmed like phone, so a pasted code with surrounding spaces still counts as four
            // characters.
            return binding.etCode.editText.text.toString().trim()
        }

    companion object {
        const val DEFAULT_STEP = 0
        /**
         * The activity is passed in explicitly because this is a companion function, which is why
         * the watchers pass this@ResetPasswordActivity.
         */
        fun updateSubmitButton(activity: ResetPasswordActivity) {
            val phoneOK =
                PhoneNumberUtils.isGlobalPhoneNumber(activity.phone)
            // The code must be exactly 4 characters after trimming: "123" or "12345" keeps next
            // disabled. The characters are not checked to be digits.
            val codeOK = activity.code.length == 4
            activity.binding.tvNext.isEnabled =
                phoneOK && codeOK
        }
    }
}

/*
 * Runs a phone sign-up screen: the user picks a country, enters a phone number, requests a
 * verification code, accepts the policies and submits the code. Click handlers read the trimmed
 * field text through the phone and code getters and pass it, with the chosen country, to
 * RegisterViewModel. Text watchers switch the send and next buttons on or off as the fields
 * change. observeStart feeds the view model's countdown text, completion LiveData and event
 * messages back into the screen.
 */
package cn.cyratia.mew.ui.auth

import android.content.Intent
import android.telephony.PhoneNumberUtils
import android.text.method.LinkMovementMethod
import androidx.core.widget.doAfterTextChanged
import app.analytics.Analytics
import app.auth.CountryCode
import app.auth.PolicyClickHandler
import app.auth.PolicyType
import app.auth.getCallingCode
import app.auth.LiveDataDispatcher
import app.auth.RegisterCompleteStarter
import app.auth.setupCountrySpinner
import app.auth.ClickDispatcher2
import app.clicks.setOnSafeClickListener
import toast.ToastHelper
import app.util.linkifySections
import app.util.setFocusAction
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityRegisterBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {
    val viewModel: RegisterViewModel by viewModel()

    override fun inflateBinding(): ActivityRegisterBinding = ActivityRegisterBinding.inflate(layoutInflater)

    override fun initView() {

        // Clickable spans in this text only receive taps when a LinkMovementMethod is set.
        binding.tvPolicyAcknowledgement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPolicyAcknowledgement.text = linkifySections(
            "我已阅读并同意《隐私政策》和《用户协议》",
            *arrayOf(PolicyType.PRIVACY to "隐私政策", PolicyType.TERMS to "用户协议"),
            tagClicks = false,
            onClick = PolicyClickHandler(this)
        )
        // A highlight colour of 0 is transparent, so tapping a policy link leaves no coloured
        // background.
        binding.tvPolicyAcknowledgement.highlightColor = 0

        // Tapping the background removes focus from both input fields.
        binding.root.setOnClickListener {
            binding.etPhone.editText.clearFocus()
            binding.etCode.editText.clearFocus()
        }
        binding.vBackbtn.btnBack.setOnSafeClickListener {
            finish()
        }

        binding.btnSendCode.setOnSafeClickListener {
            viewModel.sendCode(phone, country, VerifyType.SIGN_UP)
        }

        binding.tvNext.setOnSafeClickListener {
            // Until the policies are accepted, next asks for them first (ClickDispatcher2 case 2).
            if (!isAgreed) ClickDispatcher2(this, 2).onClick(it)
            else viewModel.checkCode(getFullPhoneNumber(), code, VerifyType.SIGN_UP)
        }

        binding.btnLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }

        binding.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            isAgreed = isChecked
        }

        // Next needs a number that passes isGlobalPhoneNumber and a code of exactly four
        // characters; "123" keeps it disabled.
        binding.etPhone.editText.doAfterTextChanged {
            binding.tvNext.isEnabled =
                PhoneNumberUtils.isGlobalPhoneNumber(phone) && code.length == 4
            binding.btnSendCode.isEnabled = PhoneNumberUtils.isGlobalPhoneNumber(phone)
        }
        binding.etPhone.setFocusAction {
            Analytics.track("register_register_phonenumber_input")
        }

        // Either field can change whether next is enabled, so this watcher repeats the same check.
        binding.etCode.editText.doAfterTextChanged {
            binding.tvNext.isEnabled =
                PhoneNumberUtils.isGlobalPhoneNumber(phone) && code.length == 4
        }

        binding.spCountry.let { spinner ->
            setupCountrySpinner(this, spinner) {
                // The selected country is stored here and later read by getFullPhoneNumber.
                country = it
            }
        }
    }

    override fun observeStart() {
        viewModel.mutableCountdownText.observe(this, LiveDataDispatcher(this, 0))
        // Any emission opens the completion screen; the emitted value is not used.
        viewModel.liveData.observe(this) {
            RegisterCompleteStarter(this)()
        }

        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                // Null events are skipped, so no empty toast is shown.
                if (it != null) {
                    ToastHelper.forActivity(this@RegisterActivity).show(it)
                }
            }
        }
    }

    /**
     * Numbers for CN are used exactly as typed; for any other country, "+" and the calling code
     * are placed in front, so a calling code of 44 with "7700" gives "+447700".
     */
    fun getFullPhoneNumber() = if (country == CountryCode.CN) phone else "+${country.getCallingCode()}$phone"

    /**
     * Follows the checkbox and starts false, so next asks for the policies first until the box is
     * ticked.
     */
    var isAgreed = false

    var country = CountryCode.CN

    /**
     * Because the text is trimmed, surrounding spaces do not count toward the four-character
     * check.
     */
    val code: String
        get() = binding.etCode.editText.text.toString().trim()

    val phone: String
        get() = binding.etPhone.editText.text.toString().trim()

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

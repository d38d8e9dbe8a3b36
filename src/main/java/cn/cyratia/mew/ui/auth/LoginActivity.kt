/*
 * Drives a login screen with three modes: account and password, phone number with a verification
 * code, or reuse of a stored user's token. Each mode is an inner LoginController subclass.
 * initView wires the views, and every edit in the four input fields calls the current controller's
 * refreshSubmitButton, which enables the submit button by that mode's rule. applyLayout shows the
 * mode's fields. Logins go through LoginViewModel, whose success callbacks start MainActivity in a
 * fresh task, while observeStart passes the view model's LiveData and messages back to the screen.
 */
package cn.cyratia.mew.ui.auth

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import analytics.track as logEvent
import app.auth.CheckedChangeDispatcher
import app.auth.ClickDispatcher
import app.auth.CountryCode
import app.auth.ClickDispatcher2
import app.auth.LoginClickListener
import app.auth.LoginOptionClickListener
import app.auth.ObserverDispatcher
import app.auth.getCallingCode
import app.auth.setupCountrySpinner
import app.auth.PolicyClickHandler2
import app.auth.PolicyType
import app.auth.ScreenObserver
import app.ui.ActionClickListener
import app.util.setGone
import app.util.setVisible
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.launchInLifecycle
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.databinding.ActivityLoginBinding
import cn.cyratia.mew.databinding.VBackbtnBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.widgets.FancyEditText
import com.blankj.utilcode.util.LogUtils
import com.hjq.shape.view.ShapeTextView
import delegate.LazyProperty
import app.util.linkifySections
import app.util.setFocusAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    @JvmField var agreed = false
    /**
     * Country chosen in the spinner; CN is the default and the one case where fullPhone adds no
     * calling-code prefix.
     */
    private var countryCode = CountryCode.CN

    /**
     * The block picks the starting mode. The token controller is used only when the intent's
     * useExisting extra is true and the self store currently holds a user; otherwise it is
     * password mode. For example, an intent from createIntent with no stored user still gets
     * PasswordLoginController. Being a var, it can be replaced by another controller.
     */
    var controller: LoginController by LazyProperty {
        val user = CoreAccess.getCore().selfStore.current()
        if (this.intent.getBooleanExtra("cn.cyratia.mew.useExisting", false) && user != null) {
            LogUtils.d("Using existing user for login")
            TokenLoginController(user)
        } else {
            LogUtils.d("No existing user for login")
            PasswordLoginController()
        }
    }

    val viewModel: LoginViewModel by viewModel()

    override fun initView() {

        // LinkMovementMethod makes the clickable spans set below react to taps; without it the
        // links would render but do nothing.
        binding.tvPolicyAcknowledgement.movementMethod = LinkMovementMethod.getInstance()
        // Each pair ties a PolicyType to the bracketed title it should link in the sentence, and
        // clicks on those spans go to PolicyClickHandler2.
        binding.tvPolicyAcknowledgement.text = linkifySections(
            "我已阅读并同意《隐私政策》和《用户协议》",
            *arrayOf(
                PolicyType.PRIVACY to "隐私政策",
                PolicyType.TERMS to "用户协议"
            ),
            tagClicks = false,
            onClick = PolicyClickHandler2(this)
        )
        // A transparent highlight stops a tapped link from showing a colored press background.
        binding.tvPolicyAcknowledgement.highlightColor = Color.TRANSPARENT

        // LoginClickListener and LoginOptionClickListener are each registered on two views, told
        // apart only by the integer argument 0 or 1.
        binding.root.setOnClickListener(
            LoginClickListener(this, 0)
        )
        binding.btnRegister.setOnClickListener(
            LoginOptionClickListener(this, 0)
        )

        binding.vBackbtn.btnBack.setOnClickListener(ActionClickListener(this, 1))

        binding.tvForgetPwd.setOnClickListener(ClickDispatcher2(this, 0))
        binding.tvLoginSwitch.setOnClickListener(ClickDispatcher(this, 0))

        binding.btnSendCode.setOnClickListener(
            LoginClickListener(this, 1)
        )

        binding.tvLogin.setOnClickListener(
            LoginOptionClickListener(this, 1)
        )

        binding.cbAgree.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))

        // Only the phone watcher does more than refresh the submit button: it also decides whether
        // a code can be requested.
        binding.etPhone.editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Controls the send-code button and refreshes the submit button. Trimmed text that is
                // empty or not a dialable number leaves the send-code button disabled.
                binding.btnSendCode.setEnabled(PhoneNumberUtils.isGlobalPhoneNumber(s.toString().trim()))
                controller.refreshSubmitButton()
            }

        })

        // Code, account and password edits only refresh the submit button; the active controller
        // decides what counts as complete input.
        binding.etCode.editText.addTextChangedListener(object: TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                controller.refreshSubmitButton()
            }
        })

        binding.etAccount.editText.addTextChangedListener(object: TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                controller.refreshSubmitButton()
            }
        })
        binding.etPassword.editText.addTextChangedListener(object: TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                controller.refreshSubmitButton()
            }
        })

        // Focus actions only record analytics events; they change neither the input nor the mode.
        binding.etAccount.setFocusAction {
            logEvent("login_login_id_input")
        }

        binding.etPassword.setFocusAction {
            logEvent("login_login_password_input")
        }

        // The callback only stores the chosen country for fullPhone; a number already typed is not
        // reformatted.
        setupCountrySpinner(this, binding.spCountry) {
            countryCode = it
        }

        // Called last so every listener is attached before the starting mode hides or shows views
        // and sets the initial submit button state.
        controller.applyLayout()
    }

    /**
     * Observers passed this activity as lifecycle owner, so LiveData stops delivering once the
     * activity is destroyed.
     */
    override fun observeStart() {

        viewModel.nullLiveData.observe(this, ScreenObserver(this, 0))

        viewModel.buttonEnabledState.observe(this, ObserverDispatcher(this, 0))

        launchInLifecycle {
            viewModel.eventFlow.collect {
                // Null events are skipped; each non-null message becomes a toast on this activity.
                it?.let { message ->
                    ToastHelper.of(this@LoginActivity).show(message)
                }
            }
        }
    }



    companion object {
        /**
         * Sets useExisting to true, the extra the controller block checks before it will start in
         * token mode.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("cn.cyratia.mew.useExisting", true)
            return intent
        }
    }

    /**
     * Builds the binding by hand. It inflates activity_login with no parent, then looks up each
     * required child by id. If any lookup finds nothing, it throws NullPointerException naming
     * that resource, so a layout that drops or renames one of these ids fails as soon as the
     * screen is created. All lookups finish before any cast, so a view of the wrong type fails
     * afterwards with ClassCastException.
     */
    override fun createBinding(): ActivityLoginBinding {
        val root = layoutInflater.inflate(R.layout.activity_login, null, false)
        val internalBinding = run {
                val id = R.id.btn_register
                val view = ViewBindings.findChildViewById<View>(root, id)
                if (view == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
                }
                (view as AppCompatTextView)
            }

            val id = R.id.btn_send_code
            val view = ViewBindings.findChildViewById<View>(root, id)
            if (view == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
            }
            val id2 = R.id.cb_agree
            val view2 = ViewBindings.findChildViewById<View>(root, id2)
            if (view2 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id2)))
            }
            val id3 = R.id.et_account
            val view3 = ViewBindings.findChildViewById<View>(root, id3)
            if (view3 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id3)))
            }
            val id4 = R.id.et_code
            val view4 = ViewBindings.findChildViewById<View>(root, id4)
            if (view4 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id4)))
            }
            val id5 = R.id.et_password
            val view5 = ViewBindings.findChildViewById<View>(root, id5)
            if (view5 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id5)))
            }
            val id6 = R.id.et_phone
            val view6 = ViewBindings.findChildViewById<View>(root, id6)
            if (view6 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id6)))
            }
            val id7 = R.id.ll_phone
            val view7 = ViewBindings.findChildViewById<View>(root, id7)
            if (view7 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id7)))
            }
            val id8 = R.id.sp_country
            val view8 = ViewBindings.findChildViewById<View>(root, id8)
            if (view8 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id8)))
            }
            val id9 = R.id.tv_forget_pwd
            val view9 = ViewBindings.findChildViewById<View>(root, id9)
            if (view9 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id9)))
            }
            val id10 = R.id.tv_login
            val view10 = ViewBindings.findChildViewById<View>(root, id10)
            if (view10 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id10)))
            }
            val id11 = R.id.tv_login_des
            val view11 = ViewBindings.findChildViewById<View>(root, id11)
            if (view11 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id11)))
            }
            val id12 = R.id.tv_login_switch
            val view12 = ViewBindings.findChildViewById<View>(root, id12)
            if (view12 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id12)))
            }
            val id13 = R.id.tv_policy_acknowledgement
            val view13 = ViewBindings.findChildViewById<View>(root, id13)
            if (view13 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id13)))
            }
            val id14 = R.id.v_backbtn
            val view14 = ViewBindings.findChildViewById<View>(root, id14)
            if (view14 == null) {
                throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id14)))
            }
            // The back button sits in a nested layout, so its own binding is built from the
            // container view found by id.
            val vBackbtnBinding: VBackbtnBinding = VBackbtnBinding.bind(view14)
            // Arguments must follow the order of ActivityLoginBinding's constructor; each cast
            // fixes the type the rest of the class expects for that view.
            return ActivityLoginBinding(
                root as ConstraintLayout,
                internalBinding,
                view as ShapeTextView,
                view2 as AppCompatCheckBox,
                view3 as FancyEditText,
                view4 as FancyEditText,
                view5 as FancyEditText,
                view6 as FancyEditText,
                view7 as LinearLayoutCompat,
                view8 as AppCompatSpinner,
                view9 as AppCompatTextView,
                view10 as ShapeTextView,
                view11 as AppCompatTextView,
                view12 as AppCompatTextView,
                view13 as AppCompatTextView,
                vBackbtnBinding
            )
        }

    /**
     * For CN the number is used as typed; any other country gets '+' and its calling code
     * prepended. For example, a calling code of 44 and phone 2071234567 give +442071234567.
     */
    val fullPhone: String
        get() = if (countryCode == CountryCode.CN) phone
        else StringBuilder().append('+').append(countryCode.getCallingCode()).append(phone).toString()

    /**
     * NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task, so Back
     * from the main screen does not return to login.
     */
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * One subclass per mode: applyLayout shows the mode's views, refreshSubmitButton applies its
     * enabling rule and submit sends its credentials. switchMode only returns the controller for
     * the next mode; it does not assign it to controller.
     */
    abstract inner class LoginController {

        abstract fun refreshSubmitButton()
        abstract fun switchMode(): LoginController
        abstract fun submit()
        abstract fun applyLayout()

    }

    /**
     * Left open so TokenLoginController can reuse this layout and button rule.
     */
    open inner class PasswordLoginController : LoginController() {

        override fun submit() {
            viewModel.loginByAccount(account, password) {
                startMainActivity()
            }
        }

        override fun refreshSubmitButton() {
            // Needs a non-empty trimmed account and an untrimmed password of at least six
            // characters: "abcde" keeps the button disabled, "abcdef" enables it.
            binding.tvLogin.setEnabled(
                account.isNotEmpty() && password.length > 5
            )
        }

        override fun switchMode(): LoginController {
            // Null means there is no stored user, so switching back from phone mode yields a fresh
            // PasswordLoginController.
            return PhoneCodeLoginController(null)
        }

        override fun applyLayout() {

            // Hides the phone-mode views, shows the password-mode ones and swaps both labels. The
            // button state is then recomputed because a different set of inputs is now visible.
            binding.llPhone.setGone()
            binding.btnSendCode.setGone()
            binding.etCode.setGone()

            binding.tvForgetPwd.setVisible()
            binding.etAccount.setVisible()
            binding.etPassword.setVisible()

            binding.tvLoginDes.text =
                getString(R.string.login_password)
            binding.tvLoginSwitch.text = getString(R.string.login_phone_code)

            refreshSubmitButton()
        }

    }

    /**
     * user is kept only so switchMode can return to token mode for the same stored user.
     */
    inner class PhoneCodeLoginController(private val user: Self?) : LoginController() {

        override fun refreshSubmitButton() {
            // Validates the phone without the country prefix and needs exactly four code
            // characters: "123" or "12345" leave the button disabled.
            this@LoginActivity.binding.tvLogin.setEnabled(
                PhoneNumberUtils.isGlobalPhoneNumber(phone) && code.length == 4
            )
        }

        override fun submit() {
            logEvent("login", "retention", "by_phone_code")
            // Sends fullPhone, so numbers outside CN go out with '+' and the calling code.
            viewModel.login(phone = fullPhone, code = code) {
                startMainActivity()
            }
        }

        override fun switchMode(): LoginController {
            // Coming from token mode returns to token mode for that user; with null it returns to
            // plain password mode.
            return if(user != null) TokenLoginController(user) else PasswordLoginController()
        }

        override fun applyLayout() {
            binding.llPhone.setVisible()
            binding.btnSendCode.setVisible()
            binding.etCode.setVisible()

            binding.tvForgetPwd.setGone()
            binding.etAccount.setGone()
            binding.etPassword.setGone()

            binding.tvLoginDes.text =
                getString(R.string.login_phone_code)
            binding.tvLoginSwitch.text = getString(R.string.login_password)

            refreshSubmitButton()
        }

    }

    /**
     * Password mode that prefills the stored username and a placeholder password, so the saved
     * token can be used without typing. Layout and button rule are inherited.
     */
    inner class TokenLoginController(private val existing: Self) : PasswordLoginController() {

        // Shown in the password field while the stored token is used instead of a password
        private val TOKEN_PLACEHOLDER = "!using token!"

        override fun submit() {
            // The token is used only while both fields are untouched: the placeholder is still in
            // the password and the account equals the stored username. Typing another account
            // name, for example, falls back to an account-password login.
            if (password == TOKEN_PLACEHOLDER && account == existing.username) {
                logEvent("login", "retention", "by_token")
                viewModel.login(token = existing.token) {
                    startMainActivity()
                }
            } else {
                viewModel.loginByAccount(account, password) {
                    startMainActivity()
                }
            }
        }

        override fun switchMode(): LoginController {
            // Removes the focus hook installed by applyLayout, so the password field stops
            // swapping the placeholder in and out after the mode changes.
            binding.etPassword.beforeEditTextFocusChanged = null
            return PhoneCodeLoginController(existing)
        }

        override fun applyLayout() {
            super.applyLayout()
            binding.etAccount.editText.setText(existing.username)
            binding.etPassword.editText.setText(TOKEN_PLACEHOLDER)
            FancyEditText.animateFocusChange(binding.etAccount, false)
            FancyEditText.animateFocusChange(binding.etPassword, false)
            // Gaining focus clears the placeholder so a real password can be typed. Leaving focus
            // with nothing typed puts it back, which keeps token login possible; a typed password
            // is left as it is.
            binding.etPassword.beforeEditTextFocusChanged = { _, hasFocus ->
                if (hasFocus) {
                    if (password == TOKEN_PLACEHOLDER) {
                        binding.etPassword.editText.setText("")
                    }
                } else {
                    if (password.isEmpty()) {
                        binding.etPassword.editText.setText(TOKEN_PLACEHOLDER)
                    }
                }
            }
            // The placeholder has 13 characters, so the button is enabled here whenever the stored
            // username is not empty.
            refreshSubmitButton()
        }

    }

    private val account: String
        get() = binding.etAccount.editText.text.toString().trim()
    private val code: String
        get() = binding.etCode.editText.text.toString().trim()
    /**
     * Unlike account, code and phone, the password is not trimmed, so leading or trailing spaces
     * count toward its length and are sent as typed.
     */
    private val password: String
        get() = binding.etPassword.editText.text.toString()
    val phone: String
        get() = binding.etPhone.editText.text.toString().trim()

}

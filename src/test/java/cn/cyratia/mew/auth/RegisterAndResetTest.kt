/*
 * Drives registration and password reset through the app's screens. Each test taps the buttons,
 * then checks both the screen and the server's records: the sent codes and their type, the stored
 * accounts, and which account Service.accessToken belongs to. Codes come from the server, either
 * read back after the app asks for one or issued directly, so the second registration step can be
 * opened without the first. Because sending a code completes after the click returns, the tests
 * wait on the server or on the button's countdown before typing the code.
 */
package cn.cyratia.mew.auth

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.profile.SnackbarVariant
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityRegisterBinding
import cn.cyratia.mew.databinding.ActivityRegisterCompleteBinding
import cn.cyratia.mew.ui.auth.LoginActivity
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment
import cn.cyratia.mew.ui.auth.RegisterActivity
import cn.cyratia.mew.ui.auth.RegisterCompleteActivity
import cn.cyratia.mew.ui.auth.ResetPasswordActivity
import cn.cyratia.mew.ui.auth.ResetPasswordCompleteActivity
import cn.cyratia.mew.ui.auth.WelcomeActivity
import cn.cyratia.mew.ui.widgets.FancyEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import socket.Service

/**
 * Registering (phone and code, then user ID and password) and resetting a
 * forgotten password, through the app's own screens against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class RegisterAndResetTest : AppTestSupport() {
    /**
     * This sets the inner EditText's text rather than simulating keys, but the field's text
     * watchers still fire, so buttons that depend on the input update.
     */
    private fun FancyEditText.type(text: String) = editText.setText(text)

    @Test
    fun registerStepOneSendsAndChecksTheCodeThenOpensStepTwo() {
        // intent_app_first_run is passed so that the welcome screen's enter button leads on to
        // registration.
        val welcome = open<WelcomeActivity>(Intent(app, WelcomeActivity::class.java).putExtra("intent_app_first_run", true))
        welcome.findViewById<View>(R.id.btn_enter)!!.performClick()
        val register = open<RegisterActivity>(nextStarted())
        val binding = register.binding as ActivityRegisterBinding

        binding.etPhone.type("13900000001")
        binding.btnSendCode.performClick()
        // The click only starts the request, so the test waits until the server has recorded a
        // code for this phone.
        waitFor("the code") { server.lastCode("13900000001") != null }
        // The server tags each code with its purpose: registration asks for "register" and reset
        // asks for "reset".
        assertEquals("register", server.accounts().sentCodes().last().type)
        // Regex.matches needs the whole label to be digits, so "60" passes but a "send code" label
        // does not; the button is also disabled while it counts down.
        waitFor("the countdown") { !binding.btnSendCode.isEnabled && binding.btnSendCode.text.matches(Regex("\\d+")) }

        // The code typed is the one the server generated, so the check on the server side
        // succeeds.
        binding.etCode.type(server.lastCode("13900000001"))
        binding.tvNext.performClick()
        // The policies dialog fragment is added asynchronously; single() would fail if none, or
        // more than one, had been added.
        idle()
        // Not agreed yet: next asks for the policies first, and agreeing goes on.
        register.supportFragmentManager.fragments.filterIsInstance<PoliciesConfirmationDialogFragment>().single()
            .dialog!!.findViewById<TextView>(R.id.btn_agree)!!.performClick()
        val next = nextStarted()
        assertEquals(RegisterCompleteActivity::class.java.name, next.component!!.className)
        // Step two gets the phone number and the checked code as extras and sends them again with
        // the new account.
        assertEquals("13900000001", next.getStringExtra("intent_phone"))
        assertEquals(server.lastCode("13900000001"), next.getStringExtra("intent_code"))
    }

    @Test
    fun registerStepTwoCreatesTheAccountAndOpensHome() {
        // The code is issued directly on the server, so step two can be opened without going
        // through step one.
        val code = server.accounts().sendCode("13900000002", "register")
        val screen = open<RegisterCompleteActivity>(RegisterCompleteActivity.createIntent(app, "13900000002", code))
        val binding = screen.binding as ActivityRegisterCompleteBinding

        binding.etAccount.type("grey_heron")
        binding.etPassword.type("secret7")
        binding.tvRegister.performClick()

        val home = nextStarted()
        val account = server.accounts().byUsername("grey_heron")
        assertEquals("13900000002", account.phone)
        assertEquals("secret7", account.password)
        // The app's token belongs to the new account, so registering also signs the user in.
        assertEquals(account, server.accounts().account(Service.accessToken))
        // The list is empty because no node was created for this new account.
        assertHomeStaysOpen(home, emptyList())
    }

    @Test
    fun forgottenPasswordIsResetThroughTheCodeAndLandsOnHome() {
        // The account is created directly on the server, so the phone is already registered when
        // the reset asks for a code.
        server.accounts().create("alice", "13800000000", "secret1")
        val login = open<LoginActivity>(LoginActivity.createIntent(app))
        login.findViewById<View>(R.id.tv_forget_pwd)!!.performClick()
        val reset = open<ResetPasswordActivity>(nextStarted())

        reset.binding.etPhone.type("13800000000")
        reset.binding.btnSendCode.performClick()
        waitFor("the code") { server.lastCode("13800000000") != null }
        assertEquals("reset", server.accounts().sentCodes().last().type)
        waitFor("the countdown") { !reset.binding.btnSendCode.isEnabled && reset.binding.btnSendCode.text.matches(Regex("\\d+")) }
        reset.binding.etCode.type(server.lastCode("13800000000"))
        reset.binding.tvNext.performClick()
        val complete = open<ResetPasswordCompleteActivity>(nextStarted())

        complete.binding.etNewPassword.type("newpass1")
        complete.binding.etPasswordConfirm.type("newpass1")
        complete.binding.tvReset.performClick()

        val home = nextStarted()
        // The success snackbar is read from the reset screen after home has been started; the text
        // means the password was reset.
        assertEquals("重置密码成功", snackbarText(complete))
        val alice = server.accounts().byUsername("alice")
        assertEquals("newpass1", alice.password)
        // As with registration, the reset leaves the app signed in as the account whose password
        // changed.
        assertEquals(alice, server.accounts().account(Service.accessToken))
        assertHomeStaysOpen(home, emptyList())
    }

    @Test
    fun userIdAndPasswordRulesStopRegistrationBeforeTheServer() {
        val code = server.accounts().sendCode("13900000003", "register")
        val screen = open<RegisterCompleteActivity>(RegisterCompleteActivity.createIntent(app, "13900000003", code))
        val binding = screen.binding as ActivityRegisterCompleteBinding
        // Each call overwrites both fields, clicks, lets the main looper run, and returns whatever
        // the snackbar says at that moment.
        fun submit(id: String, password: String): String? {
            binding.etAccount.type(id)
            binding.etPassword.type(password)
            binding.tvRegister.performClick()
            idle()
            return snackbarText(screen)
        }

        // The all-digit ID "123456" is rejected with its own message, separate from the rule on
        // characters.
        assertEquals("Mew ID不能全是数字，请填写英文/数字/下划线的组合", submit("123456", "secret7"))
        // A hyphen is outside letters, digits and underscore, so "ab-c" fails.
        assertEquals("账号只能包含字母/数字/下划线", submit("ab-c", "secret7"))
        // With a valid ID "abc1", the password "12345" gets the password tips string.
        assertEquals(screen.getString(R.string.login_password_tips), submit("abc1", "12345"))
        // No screen was started, and line-by-line the server has no account for this phone, so
        // every rejection happened in the app.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(server.accounts().byPhone("13900000003"))
    }

    @Test
    fun resetCodeMustHaveFourCharactersAndBeRight() {
        server.accounts().create("bob", "13800000001", "secret1")
        val reset = open<ResetPasswordActivity>(Intent(app, ResetPasswordActivity::class.java))
        reset.binding.etPhone.type("13800000001")
        reset.binding.btnSendCode.performClick()
        waitFor("the code") { server.lastCode("13800000001") != null }

        // "123" has three characters, so the app rejects it with login_code_error without asking
        // the server.
        reset.binding.etCode.type("123")
        reset.binding.tvNext.performClick()
        idle()
        assertEquals(reset.getString(R.string.login_code_error), snackbarText(reset))

        val right = server.lastCode("13800000001")
        // The test picks a wrong four-character code: "0000", or "1111" if the right code happens
        // to be "0000". For example, with a right code of "4821" it types "0000".
        reset.binding.etCode.type(if (right == "0000") "1111" else "0000")
        reset.binding.tvNext.performClick()
        // The local error is already showing, so a different text means the server's answer has
        // replaced it.
        waitFor("the server's answer") { snackbarText(reset) != reset.getString(R.string.login_code_error) }
        val card = reset.window.decorView.findViewById<CardView>(R.id.snack_bar_message_container)!!
        // The answer is shown in the error style: the snackbar card takes SnackbarVariant.ERROR's
        // colour.
        assertEquals(SnackbarVariant.ERROR.color, card.cardBackgroundColor.defaultColor)
        // The wrong attempt did not use up or replace the right code.
        assertTrue(server.accounts().checkCode("13800000001", right))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

/*
 * Covers agreeing to the policies and signing in by account and password, by phone code, with the
 * stored user, and silently at start. Before each test the server gets alice, with this phone and
 * one node, "Tidepool". Each sign-in test ends in a shared check that compares the app's stored
 * self token with Service.accessToken and with the server's record for alice, then confirms home
 * opens with her node. Because each test's application starts its own server, the sent-code list
 * starts empty, which the single() calls rely on. The state checked after a sign-in is shared:
 * CoreAccess.core, Service.accessToken and Service.tokenValid.
 */
package cn.cyratia.mew.auth

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.actions.startFirstLogin
import app.auth.CountryCode
import app.routing.GsonProvider
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.auth.LoginActivity
import cn.cyratia.mew.ui.auth.PoliciesConfirmationDialogFragment
import cn.cyratia.mew.ui.auth.PoliciesDialogFragment
import cn.cyratia.mew.ui.auth.WelcomeActivity
import cn.cyratia.mew.ui.home.MainActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import socket.Service

/** The policies and the four ways of signing in. */
@RunWith(AndroidJUnit4::class)
class SignInTest : AppTestSupport() {
    /**
     * The same number serves as alice's phone, as a login name, and as the target for login codes.
     */
    private val phone = "13800000000"

    @Before
    fun createAccount() {
        // The account create returns is the owner of the "Tidepool" node that home is expected to
        // list.
        server.nodes().createNode(server.accounts().create("alice", phone, "secret1"), "Tidepool", null)
    }

    /**
     * With no intent given, a plain LoginActivity intent is used, without createIntent's extras.
     */
    private fun login(intent: Intent? = null) =
        open(LoginActivity::class.java, intent ?: Intent(app, LoginActivity::class.java))

    /**
     * single() fails unless exactly one fragment of the type is attached, and dialog!! fails if it
     * has not been created yet.
     */
    private fun dialog(activity: AppCompatActivity, type: Class<out DialogFragment>) =
        activity.supportFragmentManager.fragments.filterIsInstance(type).single().dialog!!

    private fun clickLink(text: TextView, label: String) {
        val spanned = text.text as Spanned
        // This finds the first occurrence of the label, and the span covering its first character
        // is the link for it; single() fails if spans overlap there.
        val start = spanned.indexOf(label)
        // onClick is called with the TextView, as a link movement method would call it on a tap.
        spanned.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(text)
        idle()
    }

    /** Home opens with alice's node and stays open. */
    private fun assertSignedInAtHome(next: Intent) {
        // A successful sign-in must have left a current Self in the core; !! fails the test
        // otherwise.
        val self = CoreAccess.core.self.get()!!
        assertEquals(self.token, Service.accessToken)
        assertEquals(server.accounts().byUsername("alice"), server.accounts().account(self.token))
        assertHomeStaysOpen(next, listOf("Tidepool"))
    }

    @Test
    fun policiesAreShownFromAssetsAndAgreeingContinues() {
        // intent_start_login makes agreeing go on to LoginActivity; without it, as in the disagree
        // test, no sign-in follows.
        val intent = Intent(app, WelcomeActivity::class.java).putExtra("intent_show_policy_dialog", true)
            .putExtra("intent_start_login", true)
        val welcome = open(WelcomeActivity::class.java, intent)
        val policies = dialog(welcome, PoliciesDialogFragment::class.java)
        assertEquals("权限说明", policies.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertTrue(policies.findViewById<TextView>(R.id.tv_content)!!.text.contains("permissions statement"))
        assertEquals("点击查看《用户协议》、《隐私政策》", policies.findViewById<TextView>(R.id.tv_other_policies_summary)!!.text.toString())

        policies.findViewById<TextView>(R.id.btn_agree)!!.performClick()
        idle()
        assertFalse(policies.isShowing)
        // Agreement is recorded as the "mew-version" key in the "mew-prefs" preferences (mode 0,
        // private).
        assertTrue(app.getSharedPreferences("mew-prefs", 0).contains("mew-version"))
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    /** The policies dialog, restored with its screen (turned, say), still takes the agreement. */
    @Test
    fun agreeingOnTheRestoredPoliciesContinues() {
        val intent = Intent(app, WelcomeActivity::class.java).putExtra("intent_show_policy_dialog", true)
            .putExtra("intent_start_login", true)
        // setup() takes the activity through create, start and resume; idle then lets the dialog
        // fragment attach.
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup()
        idle()
        // recreate() destroys the activity and builds a new instance from its saved state, so the
        // dialog is looked up on the returned activity, not the old one.
        val welcome = controller.recreate().get()
        idle()
        dialog(welcome, PoliciesDialogFragment::class.java).findViewById<TextView>(R.id.btn_agree)!!.performClick()
        idle()
        assertTrue(app.getSharedPreferences("mew-prefs", 0).contains("mew-version"))
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun disagreeingExitsAndSignInAsksForAgreementFirst() {
        val intent = Intent(app, WelcomeActivity::class.java).putExtra("intent_show_policy_dialog", true)
        val welcome = open(WelcomeActivity::class.java, intent)
        dialog(welcome, PoliciesDialogFragment::class.java).findViewById<TextView>(R.id.btn_disagree)!!.performClick()
        assertTrue(welcome.isFinishing)

        // Disagreeing stored no agreement, so a new login screen starts not agreed and its login
        // button asks for confirmation.
        val screen = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        screen.get().binding.tvLogin.performClick()
        idle()
        // Turned while the confirmation shows, the screen comes back without it and offers it again.
        val login = screen.recreate().get()
        idle()
        assertTrue(login.supportFragmentManager.fragments.none { it is PoliciesConfirmationDialogFragment })
        login.binding.etAccount.editText.setText("alice")
        login.binding.etPassword.editText.setText("secret1")
        login.binding.tvLogin.performClick()
        idle()
        val confirmation = dialog(login, PoliciesConfirmationDialogFragment::class.java)
        // The link in the confirmation opens a separate dialog whose WebView loads the terms from
        // the server's base URL.
        clickLink(confirmation.findViewById<TextView>(R.id.tv_policy_documents)!!, "用户协议")
        val page = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.policy_web_view)!!
        // The terms are loaded from the server's /policies/terms path.
        assertEquals(server.baseUrl() + "/policies/terms", shadowOf(page).lastLoadedUrl)

        confirmation.findViewById<TextView>(R.id.btn_agree)!!.performClick()
        idle()
        // Agreeing in the confirmation also ticks the agree box and sets agreed on the screen.
        assertTrue(login.binding.cbAgree.isChecked)
        assertTrue(login.agreed)
        assertNull("nothing was sent before agreeing", CoreAccess.core.self.get())
    }

    @Test
    fun signsInWithAccountAndPassword() {
        val login = login()
        // The box is ticked first; otherwise the login click would show the confirmation instead
        // of signing in.
        login.binding.cbAgree.performClick()
        login.binding.etAccount.editText.setText("alice")
        login.binding.etPassword.editText.setText("secret1")
        login.binding.tvLogin.performClick()
        assertSignedInAtHome(nextStarted())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = login()
        login.binding.cbAgree.performClick()
        // The phone is used as the account name, so the account field accepts a phone as well as a
        // user ID.
        login.binding.etAccount.editText.setText(phone)
        login.binding.etPassword.editText.setText("wrong-password")
        login.binding.tvLogin.performClick()
        // The text comes from the server's error reply ("wrong account or password"), not from a
        // local check.
        waitFor("the error snackbar") { snackbarText(login) == "账号或密码错误" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(Service.accessToken)
    }

    @Test
    fun signsInWithAPhoneCode() {
        val login = login()
        login.binding.cbAgree.performClick()
        // This switches to the phone and code form, which has etPhone, etCode and btnSendCode.
        login.binding.tvLoginSwitch.performClick()
        idle()
        login.binding.etPhone.editText.setText(phone)
        login.binding.btnSendCode.performClick()
        // The countdown starts at "60", and the button stays disabled while it runs.
        waitFor("the countdown") { login.binding.btnSendCode.text.toString() == "60" }
        assertFalse(login.binding.btnSendCode.isEnabled)
        val code = server.accounts().sentCodes().single()
        // For the default CN selection the number is sent as typed, with no calling code, and the
        // type is "login".
        assertEquals(phone to "login", code.phone to code.type)

        login.binding.etCode.editText.setText(code.code)
        // The sign-in button follows the phone as well as the code.
        login.binding.etPhone.editText.setText("")
        assertFalse(login.binding.tvLogin.isEnabled)
        login.binding.etPhone.editText.setText(phone)
        assertTrue(login.binding.tvLogin.isEnabled)
        login.binding.tvLogin.performClick()
        assertSignedInAtHome(nextStarted())
        // The server marks the code as used, so checking it again fails.
        assertFalse("the code is used up", server.accounts().checkCode(phone, code.code))
    }

    @Test
    fun invalidPhoneKeepsSendDisabledAndOutsideCnTheCallingCodeIsPrefixed() {
        val login = login()
        login.binding.tvLoginSwitch.performClick()
        idle()
        login.binding.etPhone.editText.setText("not a phone")
        assertFalse(login.binding.btnSendCode.isEnabled)

        // The spinner position is the enum's ordinal, so its items must follow CountryCode's
        // order.
        login.binding.spCountry.setSelection(CountryCode.GB.ordinal)
        idle()
        login.binding.etPhone.editText.setText("7700900123")
        assertTrue(login.binding.btnSendCode.isEnabled)
        login.binding.btnSendCode.performClick()
        waitFor("the code") { server.accounts().sentCodes().isNotEmpty() }
        // GB's calling code is prefixed: "7700900123" is sent as "+447700900123".
        assertEquals("+447700900123", server.accounts().sentCodes().single().phone)
    }

    /** The stored user, as the app keeps it after a sign-in, with the given token. */
    private fun storeUser(token: String): Self {
        // The Self is round-tripped through the app's Gson, so the stored user has exactly the
        // shape the app parses; the server builds it for alice with the given token.
        val json = GsonProvider.gson().toJson(server.accounts().byUsername("alice").self(token))
        return GsonProvider.gson().fromJson(json, Self::class.java).also { CoreAccess.core.selfStore.saveSelf(it) }
    }

    @Test
    fun signsInWithTheStoredUser() {
        // signIn issues a server-side token for alice, which the stored user then carries.
        val stored = storeUser(server.accounts().signIn(server.accounts().byUsername("alice")))
        CoreAccess.core.selfStore.setSelf(stored)
        val login = login(LoginActivity.createIntent(app))
        // The login screen fills the account field with the stored user's name.
        assertEquals("alice", login.binding.etAccount.editText.text.toString())
        login.binding.cbAgree.performClick()
        login.binding.tvLogin.performClick()
        assertSignedInAtHome(nextStarted())
        // The stored token is reused rather than replaced by a new sign-in token.
        assertEquals(stored.token, Service.accessToken)
    }

    @Test
    fun silentSignInAtStartKeepsAValidTokenAtHomeAndSendsAnInvalidOneToWelcome() {
        val repository = CoreAccess.core.userModule.repository
        val alice = server.accounts().byUsername("alice")
        // There are two passes: a token the server issued, which is valid, and "expired", which
        // the server never issued.
        for ((token, valid) in listOf(server.accounts().signIn(alice) to true, "expired" to false)) {
            storeUser(token)
            // MewApplication.onCreate ran before the test could store a user: start the first
            // sign-in again as it does.
            repository.loginJob = repository.scope.async(Dispatchers.Main) { startFirstLogin(repository) }
            waitFor("the first sign-in") { repository.loginJob!!.isCompleted }
            val home = open(MainActivity::class.java)
            if (valid) {
                assertTrue(Service.tokenValid)
                // A valid token also opens the realtime socket, which the server counts as a
                // client of alice's id.
                waitFor("the socket to identify alice") { server.realtime().clientsOf(alice.id).isNotEmpty() }
                // The title shows the connected state, not "连接中...".
                waitFor("the connected title") { (home.binding as ActivityMainBinding).layoutBody.tvTitle.text.toString() == "Mew" }
                assertNull(shadowOf(app).nextStartedActivity)
                assertFalse(home.isFinishing)
            } else {
                assertFalse(Service.tokenValid)
                // With an invalid token, home hands over to the welcome screen and asks it to go
                // on to sign-in.
                val next = nextStarted()
                assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
                assertTrue(next.getBooleanExtra("intent_start_login", false))
            }
        }
    }
}

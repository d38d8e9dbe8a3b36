/*
 * Checks that analytics stay off until the welcome screen's policies dialog is agreed, that
 * agreeing configures AppLog and GrowingIO once, and that signing in then gives both libraries the
 * user's id. startedGrowingIO counts the startWithConfiguration entries among VdsAgent's recent
 * events, so it measures how often GrowingIO was started in this process. The final call to
 * initAnalytics confirms that a repeat does nothing.
 */
package cn.cyratia.mew.startup

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.config.DomainConfig
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.auth.LoginActivity
import cn.cyratia.mew.ui.auth.PoliciesDialogFragment
import cn.cyratia.mew.ui.auth.WelcomeActivity
import com.bytedance.applog.AppLog
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.collection.AbstractGrowingIO
import com.growingio.android.sdk.collection.GrowingIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Analytics start once the policies are accepted (MewApplication.initAnalytics,
 * once a process, on the AppLog and GrowingIO stand-ins) and receive the events of the sign-in path.
 */
@RunWith(AndroidJUnit4::class)
class AnalyticsTest : AppTestSupport() {
    /**
     * A count rather than a flag, so a second start would show up as 2.
     */
    private fun startedGrowingIO() = VdsAgent.recentEvents().count { it.startsWith("startWithConfiguration") }

    @Test
    fun acceptingThePoliciesStartsAnalyticsOnceAndSigningInNamesTheUser() {
        val alice = server.accounts().create("alice", "13800000000", "secret1")
        // The extra makes the welcome screen show the policies dialog.
        val welcome = open(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java).putExtra("intent_show_policy_dialog", true))
        // A null init config means AppLog has not been initialised.
        assertNull("nothing starts before agreeing", AppLog.getInitConfig())
        val policies = welcome.supportFragmentManager.fragments.filterIsInstance<PoliciesDialogFragment>().single().dialog!!
        policies.findViewById<TextView>(R.id.btn_agree)!!.performClick()
        idle()

        val config = AppLog.getInitConfig()!!
        assertEquals("applog_stats", config.spName)
        // The web bridge allowlist holds the primary domain and every subdomain of it.
        assertEquals(listOf(DomainConfig.primaryDomain, "*.${DomainConfig.primaryDomain}"), config.h5BridgeAllowlist)
        assertEquals("2.3.1-2", AppLog.getHeader()["app_version"])
        assertTrue((AbstractGrowingIO.getInstance() as GrowingIO).configuration.testMode)
        assertEquals(1, startedGrowingIO())

        welcome.findViewById<View>(R.id.btn_enter)!!.performClick()
        // Tapping enter is tracked before the login screen opens.
        assertTrue(VdsAgent.recentEvents().any { it.startsWith("track[enter_open_button_click") })
        val login = open(LoginActivity::class.java, nextStarted("the login screen"))
        login.binding.cbAgree.performClick()
        login.binding.etAccount.editText.setText("alice")
        login.binding.etPassword.editText.setText("secret1")
        login.binding.tvLogin.performClick()
        nextStarted("the home screen")
        // Signing in sets the user id in AppLog's header and in GrowingIO.
        assertEquals(alice.id, AppLog.getHeader()["user_unique_id"])
        assertEquals(alice.id, AbstractGrowingIO.getInstance().userId)

        // Once a process: a second acceptance starts nothing again.
        app.initAnalytics()
        // assertSame proves the config object was not replaced.
        assertSame(config, AppLog.getInitConfig())
        assertEquals(1, startedGrowingIO())
    }
}

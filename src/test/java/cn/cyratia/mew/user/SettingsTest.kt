/*
 * Tests the settings screens and signing out against the test server, each as a fresh account that
 * signs in and opens its own page, from whose settings icon settings is reached. Sign-out is
 * driven from settings and from the page's more menu, and assertSignedOut checks that welcome
 * opens, that the server session and the stored self are gone and that the realtime client is
 * closed. Other tests follow rows to their screens, apply a night mode and check the URL the about
 * screen's agreement dialogs load.
 */
package cn.cyratia.mew.user

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.WelcomeActivity
import cn.cyratia.mew.ui.home.MainActivity
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.allViews
import cn.cyratia.mew.ui.settings.AboutActivity
import cn.cyratia.mew.ui.settings.DisplaySettingsActivity
import cn.cyratia.mew.ui.settings.GeneralSettingsActivity
import cn.cyratia.mew.ui.settings.ThemeSettingsActivity
import cn.cyratia.mew.ui.settings.SettingsActivity
import cn.cyratia.mew.ui.settings.SystemNotificationSettingsActivity
import cn.cyratia.mew.ui.user.UserEditActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import socket.Service
import standin.Account

/** The settings home and its rows, general, display, theme and about, signing out from settings and from the user's page. */
@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTestSupport() {
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("alice", "13800000001", "secret1")
    }

    private fun openOwnPage(): UserPageActivity {
        signIn(me, wait = true)
        // Waiting for the realtime client here makes the later wait for it to disappear prove that
        // sign-out closed the socket, not that it never opened.
        waitFor("the socket") { server.realtime().clientsOf(me.id).isNotEmpty() }
        val page = open(UserPageActivity::class.java, UserPageActivity.createIntent(app, me.id))
        waitFor("the user") { page.binding.tvName.text.toString() == "alice" }
        return page
    }

    private fun openSettings(): SettingsActivity {
        openOwnPage().binding.ivSettings.performClick()
        // idle lets settings settle before its rows are read or tapped.
        return open<SettingsActivity>(nextStarted("settings")).also { idle() }
    }

    private fun confirmDialog() {
        // The most recently shown dialog is the confirmation; idle runs what confirming queues.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        idle()
    }

    /** Signed out: the session is over on the server, nothing is stored, the socket is closed and welcome opened. */
    private fun assertSignedOut(token: String) {
        // Welcome must be the next activity started after the sign-out.
        val welcome = nextStarted("welcome")
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)
        // The default true makes a missing extra fail, so sign-out must pass false explicitly.
        assertEquals(false, welcome.getBooleanExtra("intent_show_policy_dialog", true))
        // Both the server session for the captured token and the locally stored self must be gone.
        waitFor("the session to end") { server.accounts().account(token) == null && CoreAccess.core.selfStore.getSelf() == null }
        waitFor("the socket to close") { server.realtime().clientsOf(me.id).isEmpty() }
        assertNull(Service.accessToken)
    }

    @Test
    fun settingsShowTheUserCardAndEachRowOpensItsScreen() {
        val settings = openSettings()
        assertTrue(settings.shows("alice"))
        // Each row label is paired with the screen class its tap must start, and also names the
        // wait.
        for ((row, screen) in listOf("个人资料" to UserEditActivity::class, "推送通知" to SystemNotificationSettingsActivity::class, "关于" to AboutActivity::class)) {
            settings.tap(row)
            assertEquals(screen.java.name, nextStarted(row).component!!.className)
        }
    }

    @Test
    fun signingOutFromSettingsOpensWelcomeAndSoDoesTheNextStart() {
        val settings = openSettings()
        // Read before signing out, since assertSignedOut expects it cleared afterwards.
        val token = Service.accessToken!!
        settings.tap("退出登录")
        // idle lets the confirmation dialog appear before confirmDialog looks it up.
        idle()
        confirmDialog()
        assertSignedOut(token)
        assertTrue(settings.isFinishing)

        // With nothing stored, launching the app again through its launch intent leads back to
        // welcome.
        open(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals(WelcomeActivity::class.java.name, nextStarted("welcome at the next start").component!!.className)
    }

    @Test
    fun signingOutFromTheUserPageAndASecondSignOutLeaveTheUserSignedOut() {
        val page = openOwnPage()
        val token = Service.accessToken!!
        page.binding.ivMore.performClick()
        idle()
        val menu = ShadowDialog.getLatestDialog() as cn.cyratia.mew.ui.widgets.MenuDialog
        val list = menu.recyclerView!!
        // The menu's list is measured up to 1920 tall and laid out at its own height so its rows
        // exist; the first row is the sign-out option.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.getChildAt(0).performClick()
        idle()
        confirmDialog()
        assertSignedOut(token)

        // A second sign-out (a screen left open) reaches the server without a session and
        // changes nothing.
        val failed = runCatching { await { CoreAccess.core.userModule.repository.logout() } }
        // runCatching holds the expected failure instead of ending the test.
        assertTrue(failed.isFailure)
        assertNull(CoreAccess.core.selfStore.getSelf())
        // Null means no activity started after assertSignedOut read welcome, so the failed call
        // opened nothing.
        assertTrue(shadowOf(app).nextStartedActivity == null)
    }

    @Test
    fun generalDisplayAndThemeSettingsOpenAndAThemeModeIsApplied() {
        val settings = openSettings()
        settings.tap("通用设置")
        val general = open<GeneralSettingsActivity>(nextStarted("general settings"))
        general.tap("显示设置")
        val display = open<DisplaySettingsActivity>(nextStarted("display settings"))
        display.tap("主题设置")
        val theme = open<ThemeSettingsActivity>(nextStarted("theme settings"))
        assertTrue(theme.shows("夜间模式"))
        // The rows follow ThemeMode: auto, light, dark.
        theme.tapRadio(2)
        // idle applies the choice before the night mode is read; the second check reads it right
        // after the tap, so that change must take effect at once.
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        theme.tapRadio(0)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aboutOpensTheAgreementsAndDeletingTheAccountOpensTheBotsPage() {
        val settings = openSettings()
        settings.tap("关于")
        val about = open<AboutActivity>(nextStarted("about"))
        for ((row, page) in listOf("用户协议" to "/policies/terms", "隐私策略" to "/policies/privacy")) {
            about.tap(row)
            idle()
            // single fails unless the dialog's views hold exactly one WebView.
            val web = ShadowDialog.getLatestDialog().window!!.decorView.allViews.filterIsInstance<WebView>().single()
            // Only the end of the path is compared, so the host the page loads from does not
            // matter.
            assertTrue(shadowOf(web).lastLoadedUrl.endsWith(page))
            // Dismissing keeps the next row's dialog the latest one.
            ShadowDialog.getLatestDialog().dismiss()
        }
        about.tap("删除账户")
        idle()
        confirmDialog()
        val bot = nextStarted("the bot's page")
        assertEquals(UserPageActivity::class.java.name, bot.component!!.className)
        // Confirming the deletion opens a user page rather than a settings screen, for this fixed
        // user id.
        assertEquals("133149677971763200", bot.getStringExtra(UserPageActivity.EXTRA_USER_ID))
    }
}

/*
 * Signs in, launches the home screen from the package's launch intent, and waits for the first
 * login to finish before tapping the logo. The tap should open the welcome dialog and record the
 * logo-click analytics event. Inside the dialog, the test clicks the clickable span in the privacy
 * text, then checks that a second dialog's web view loaded the privacy policy path. Closing the
 * welcome dialog must hide it.
 */
package cn.cyratia.mew.startup

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.home.MainActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shared welcome dialog, from the home screen's logo, with its policy links. */
@RunWith(AndroidJUnit4::class)
class SharedDialogsTest : AppTestSupport() {
    @Test
    fun homeLogoShowsTheWelcomeDialogWhosePolicyLinksOpenThePolicies() {
        signIn(server.accounts().create("alice", "13800000000", "secret1"))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The logo is tapped only after the login job completes and the main looper has run a
        // further second of queued work, so the home screen has settled first.
        waitFor("the first login") { CoreAccess.core.userModule.repository.loginJob!!.isCompleted }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        (home.binding as ActivityMainBinding).layoutBody.mewLogo.performClick()
        idle()
        val welcome = home.welcomeDialog.value
        assertTrue(welcome.isShowing)
        assertTrue(VdsAgent.recentEvents().any { it.startsWith("track[navbar_click_mew_icon") })
        val privacy = welcome.findViewById<TextView>(R.id.tv_privacy)
        val text = privacy.text as Spanned
        // indexOf finds where the policy phrase starts; getSpans over just its first character
        // must yield exactly one ClickableSpan, or single() throws.
        val start = text.indexOf("隐私政策")
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(privacy)
        idle()
        assertTrue(VdsAgent.recentEvents().any { it.startsWith("track[privacypolicy_click") })
        // The policy page opens as a dialog of its own, so it is found as the latest dialog rather
        // than inside the welcome dialog.
        val page = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.policy_web_view)!!
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/policies/privacy"))

        welcome.findViewById<android.view.View>(R.id.btn_close).performClick()
        idle()
        assertFalse(welcome.isShowing)
    }
}

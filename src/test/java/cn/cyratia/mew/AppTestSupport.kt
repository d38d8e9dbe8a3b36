package cn.cyratia.mew

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.cyratia.mew.app.MewApplication
import cn.cyratia.mew.core.CoreAccess
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import socket.Service
import standin.MewServer

/**
 * Shared setup for the screen tests: the real MewApplication, the stand-in server as the app's
 * host, and waiting while the main looper turns. The Core, Service and Koin are process-wide, so
 * what one test's sign-in left in them is cleared after it.
 */
abstract class AppTestSupport {
    protected val server = MewServer()
    protected val app: MewApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server.start(0)
        Service.baseUrl = server.baseUrl()
    }

    @After
    fun stopServer() {
        val core = CoreAccess.core
        core.socket.disconnect()
        // Delivers the posted DISCONNECTED: a post dropped with the looper would block later ones.
        idle()
        server.stop()
        Service.accessToken = null
        Service.tokenValid = false
        core.selfStore.setSelf(null)
        core.selfStore.saveSelf(null)
        // The next test's MewApplication.onCreate starts Koin and the first sign-in again.
        core.userModule.repository.loginJob = null
        stopKoin()
    }

    protected fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(10)
        }
    }

    /** The next activity the app starts, waiting for it. */
    protected fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** The text of the snackbar the activity shows now, or null. */
    protected fun snackbarText(activity: Activity): CharSequence? =
        activity.window.decorView.findViewById<TextView>(R.id.snack_message)?.text
}

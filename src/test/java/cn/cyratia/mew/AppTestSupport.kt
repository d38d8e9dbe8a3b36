package cn.cyratia.mew

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.actions.startFirstLogin
import cn.cyratia.mew.app.MewApplication
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import socket.Service
import standin.Account
import standin.MewServer

/**
 * Shared setup for the screen tests: the real MewApplication, the stand-in server as the app's
 * host, and waiting while the main looper turns. The Core, Service and Koin are process-wide, so
 * what one test's sign-in left in them is cleared after it.
 */
abstract class AppTestSupport {
    protected val app: MewApplication get() = ApplicationProvider.getApplicationContext()
    protected val server: MewServer get() = (app as TestMewApplication).server

    @After
    fun stopServer() {
        val core = CoreAccess.core
        core.socket.disconnect()
        // Empties the caches and the stored user.
        core.clear()
        // Delivers the posted DISCONNECTED (and the message cache's clear): a post dropped with
        // the looper would block later ones.
        idle()
        server.stop()
        Service.accessToken = null
        Service.tokenValid = false
        // The next test's MewApplication.onCreate starts Koin and the first sign-in again; the
        // update prompt's flag is once per process too.
        core.userModule.repository.loginJob = null
        MainActivity.pendingRedirect = false
        stopKoin()
    }

    protected fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Opens the activity the intent names. */
    protected fun <A : Activity> open(intent: Intent): A {
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<A>, intent)
    }

    /**
     * Signs in as the sign-in screen does: the login call, then the first sign-in's start (the
     * user, the socket) as the repository's `loginJob`, waited for when asked.
     */
    protected fun signIn(account: Account, wait: Boolean = false) {
        val repository = CoreAccess.core.userModule.repository
        await { repository.login(account.username, null, "secret1", null, null) }
        val job = repository.scope.async { startFirstLogin(repository) }
        repository.loginJob = job
        if (wait) waitFor("the first sign-in") { job.isCompleted }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(10)
        }
    }

    /** Runs the block off the main thread, turning the main looper until it ends. */
    protected fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor("the call") { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** The next activity the app starts, waiting for it. */
    protected fun nextStarted(what: String = "an activity to start"): Intent {
        var next: Intent? = null
        waitFor(what) { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** The text of the snackbar the activity shows now, or null. */
    protected fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(R.id.snack_message)?.text?.toString()

    /** The texts a view shows, laid out on a phone's screen (a list draws its rows). */
    protected fun texts(view: View): List<String> {
        if (view is RecyclerView) {
            // A running item animation and this manual layout could both recycle one row.
            view.itemAnimator = null
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
        }
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOfNotNull(view.text.toString().ifEmpty { null })
        return if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /**
     * Opens home from the intent a sign-in started: it draws the user's nodes and stays open,
     * starting nothing else (no way back to the welcome screen).
     */
    protected fun assertHomeStaysOpen(intent: Intent, nodeNames: List<String>): MainActivity {
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val home = open<MainActivity>(intent)
        val grid = (home.binding as ActivityMainBinding).layoutBody.rvMyNodes
        waitFor("the user's nodes") { grid.adapter!!.itemCount == nodeNames.size && texts(grid).containsAll(nodeNames) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(home.isFinishing)
        return home
    }
}

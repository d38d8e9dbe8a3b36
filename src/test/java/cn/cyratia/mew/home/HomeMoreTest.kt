/*
 * Exercises the home screen with alice signed in: the notification badge, acknowledgement and row
 * targets, search from home into the nodes and users tabs, the update prompt accepted and refused,
 * version comparison, and empty states. Each test gets a fresh alice from @Before and signs in
 * through the user repository. home() then replays the first-login job and builds the launcher
 * activity. Controllers added to screens are paused, stopped and destroyed after the test, because
 * the update prompt shows once per shared core. The update tests call the version fetcher
 * directly, then read the dialog, the download manager shadow and the installer intent.
 */
package cn.cyratia.mew.home

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.routing.UpdateStatus
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.search.SearchActivity
import cn.cyratia.mew.ui.search.SearchNodeFragment
import cn.cyratia.mew.ui.search.SearchUserFragment
import cn.cyratia.mew.ui.user.UserPageActivity
import cn.cyratia.mew.ui.foundation.webview.BasicWebViewActivity
import java.time.Duration
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.actions.startFirstLogin
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.NodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Account

/**
 * The home screen's notifications, search and update prompt, with alice signed in against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class HomeMoreTest : AppTestSupport() {
    /**
     * Recreated before every test, so no account carries over between tests.
     */
    private lateinit var alice: Account
    /**
     * Activity controllers to tear down in closeScreens; only controllers added here are destroyed
     * after the test.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun createAlice() {
        alice = server.accounts().create("alice", "13800000000", "secret1")
    }

    @After
    fun closeScreens() {
        // Screens left open would keep observing the shared core (the update prompt shows once).
        screens.forEach { it.pause().stop().destroy() }
    }

    /** Signs alice in with the app's login; the session is stored as the app stores it. */
    private fun signIn() {
        // await makes the login finish before the test goes on, so a stored session exists before
        // any screen opens.
        await { CoreAccess.core.userModule.repository.login("alice", null, "secret1", null, null) }
    }

    /**
     * Opens the launcher's home screen with alice's session restored as the app's start restores
     * it (the first-login job reads the stored user and refreshes it with the server).
     */
    private fun home(): MainActivity {
        val repository = CoreAccess.core.userModule.repository
        // The job is set on the repository before the activity is built, and it runs on
        // Dispatchers.IO, so it can finish while the test holds the main looper.
        repository.loginJob = CoroutineScope(Dispatchers.IO).async { startFirstLogin(repository) }
        // The launch intent from the package manager starts MainActivity as the launcher would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().also { screens += it }.get()
        // Waits for the login job itself, then advances the main looper a second so that UI work
        // posted after the login runs before the screen is returned.
        waitFor("the first login") { repository.loginJob!!.isCompleted }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return home
    }

    /**
     * The included body layout holds the badge, the bell, the search button and the sector bar
     * used below.
     */
    private fun body(home: MainActivity) = (home.binding as ActivityMainBinding).layoutBody

    @Test
    fun notificationsDrawerAcksShowsTheCountAndOpensTheTarget() {
        val node = server.nodes().createNode(alice, "Garden", null)
        val bob = server.accounts().create("bob", "13800000001", "secret2")
        // Four notifications are added for alice. The drawer lists them newest first: position 0
        // is the liked-node row added last, 1 the follow row, 2 the node row with settings, and 3
        // this user row.
        server.notifications().add(alice.id, 1, null, "user", bob.id, mapOf("title" to "新朋友", "content" to "bob", "userId" to bob.id), listOf())
        server.notifications().add(alice.id, 2, 3, "node", node.id, mapOf("name" to "bob", "message" to "设置"), listOf(bob.id))
        server.notifications().add(alice.id, 6, null, "user", bob.id, mapOf("username" to "bob", "userId" to bob.id), listOf(bob.id))
        server.notifications().add(alice.id, 2, 1, "node", node.id, mapOf("name" to "bob", "message" to "喜欢你的据点"), listOf(bob.id))
        signIn()
        val home = home()
        val body = body(home)
        // The badge counts the four unread notifications added above.
        waitFor("the unread badge") { body.unreadBadge.text == "4" }
        assertEquals(View.VISIBLE, body.unreadBadge.visibility)

        // Opening the drawer through the bell acknowledges the notifications, so the server's
        // unread count drops to zero.
        body.ivNotify.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("the ack") { server.notifications().unreadCount(alice.id) == 0 }
        val events = (home.binding as ActivityMainBinding).layoutDrawer.rvEvents
        assertTrue(texts(events).contains("喜欢你的据点"))
        // A row shows what its type sets and nothing more: the follow row only bob's name.
        assertEquals(listOf("bob"), texts(events.findViewHolderForAdapterPosition(1)!!.itemView))

        // Clears earlier starts, so nextStarted returns the intent from this click.
        shadowOf(app).clearNextStartedActivities()
        events.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = nextStarted("the liked node")
        assertEquals(NodeActivity::class.java.name, opened.component!!.className)
        assertEquals(node.id, opened.getStringExtra(NodeActivity.INTENT_NODE_ID))
        // The node's settings page and the user's page open as well.
        events.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val settings = nextStarted("the node's settings page")
        assertEquals(BasicWebViewActivity::class.java.name, settings.component!!.className)
        val web = Robolectric.buildActivity(BasicWebViewActivity::class.java, settings).setup().also { screens += it }.get()
        // The settings row opens a web page at the server's base URL plus /n/<node id>/settings.
        assertEquals(server.baseUrl() + "/n/${node.id}/settings", shadowOf(web.binding.webView).lastLoadedUrl)
        events.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val page = nextStarted("bob's page")
        assertEquals(UserPageActivity::class.java.name, page.component!!.className)
        // Built and idled so that the user page's start runs; it is kept in screens for teardown.
        Robolectric.buildActivity(UserPageActivity::class.java, page).setup().also { screens += it }
        idle()
    }

    @Test
    fun searchFromHomeFindsNodesAndUsers() {
        server.nodes().createNode(alice, "Garden", null)
        server.nodes().createNode(alice, "Harbour", null)
        server.accounts().create("gardener", "13800000002", "secret3")
        signIn()
        val home = home()
        body(home).btnSearch.performClick()
        idle()
        // The search overlay is created on the first tap of the search button.
        val query = home.searchOverlay.value.getQueryEditText()
        query.setText("Garden")
        // The IME search action submits the query and starts SearchActivity with it.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val intent = nextStarted("the search screen")
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)

        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val nodes = search.supportFragmentManager.fragments.filterIsInstance<SearchNodeFragment>().first()
        waitFor("the nodes tab's results") { nodes.getAdapter().data.isNotEmpty() }
        // Of Garden and Harbour, only Garden matches the query.
        assertEquals(listOf("Garden"), nodes.getAdapter().data.map { (it as cn.cyratia.mew.core.models.Node).name })
        // Tab 0 holds nodes and tab 1 holds users.
        assertEquals(listOf("据点", "用户"), (0..1).map { search.binding.tlTabLayout.getTabAt(it)!!.text.toString() })
        // Adapter data can arrive before its rows are drawn, so the drawn text is awaited
        // separately.
        waitFor("the node row drawn") { texts(nodes.requireView()).contains("Garden") }

        search.binding.tlTabLayout.getTabAt(1)!!.select()
        idle()
        val users = search.supportFragmentManager.fragments.filterIsInstance<SearchUserFragment>().first()
        // The query "Garden" is expected to find the user gardener, whose name starts in lower
        // case.
        waitFor("the users tab's results") { users.adapter.data.isNotEmpty() }
        assertEquals(listOf("gardener"), users.adapter.data.map { (it as cn.cyratia.mew.core.models.User).username })
        waitFor("the user row drawn") { texts(users.requireView()).contains("gardener") }
    }

    @Test
    fun updatePromptAcceptedStartsTheDownload() {
        // 2.4.0 is offered without being required, so the prompt is the optional kind.
        server.setVersion("2.4.0", false)
        server.versionDescription = "新的据点"
        signIn()
        val home = home()
        // Each fetch passes the current time as a fresh string argument.
        await { CoreAccess.core.services.versionFetcher.getVersion(System.currentTimeMillis().toString()) }
        idle()
        assertEquals(UpdateStatus.OUTDATED_UPDATE_OPTIONAL, home.viewModel.updateResult.value)
        val dialog = home.messageDialog
        assertTrue(dialog.isShowing)
        assertEquals("有新版本的 Mew 可以下载: 2.4.0", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        // The user has allowed storage, which the download asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.confirm)!!.performClick()
        idle()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Looks for the request id among 0 to 9; single() fails if no id or more than one id holds
        // a request.
        val id = (0L..9L).single { downloads.getRequest(it) != null }
        assertEquals(server.baseUrl() + "/download/mew.apk", shadowOf(downloads.getRequest(id)).uri.toString())

        // The download ends: the completion prompt offers the package to the installer.
        shadowOf(downloads.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast makes the app show the second dialog, read next as the latest
        // dialog.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        idle()
        val done = ShadowDialog.getLatestDialog()
        assertEquals("更新包下载完成", done.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        done.findViewById<View>(R.id.confirm)!!.performClick()
        val install = nextStarted("the installer")
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets the package through the app's content provider, not a file path.
        assertEquals("content://cn.cyratia.mew.provider/downloads/mew.apk", install.data.toString())
    }

    @Test
    fun updatePromptRefusedDownloadsNothing() {
        server.setVersion("2.4.0", false)
        signIn()
        val home = home()
        await { CoreAccess.core.services.versionFetcher.getVersion(System.currentTimeMillis().toString()) }
        idle()
        assertTrue(home.messageDialog.isShowing)
        // Cancelling closes the dialog without asking the download manager for anything.
        home.messageDialog.findViewById<View>(R.id.cancel)!!.performClick()
        idle()
        assertFalse(home.messageDialog.isShowing)
        assertEquals(0, shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
    }

    @Test
    fun versionComparison() {
        // updateState belongs to the shared core, so each check reads the status the last fetch
        // left.
        val state = CoreAccess.core.updateState
        // Sets the server's version, fetches it, idles the main looper and returns the resulting
        // status.
        fun check(version: String, required: Boolean): UpdateStatus? {
            server.setVersion(version, required)
            await { CoreAccess.core.services.versionFetcher.getVersion(System.currentTimeMillis().toString()) }
            idle()
            return state.status.value
        }
        // A higher version that is not required gives OUTDATED_UPDATE_OPTIONAL.
        assertEquals(UpdateStatus.OUTDATED_UPDATE_OPTIONAL, check("2.3.1", false))
        // A higher version marked required gives OUTDATED_UPDATE_REQUIRED.
        assertEquals(UpdateStatus.OUTDATED_UPDATE_REQUIRED, check("3.0.0", true))
        // Even with required set to true, 2.3.1-2 and 2.3.0 give UP_TO_DATE, so the flag matters
        // only when the version is newer.
        assertEquals(UpdateStatus.UP_TO_DATE, check("2.3.1-2", true))
        assertEquals(UpdateStatus.UP_TO_DATE, check("2.3.0", true))
        // An unreadable version keeps the last status.
        assertEquals(UpdateStatus.UP_TO_DATE, check("latest", true))
    }

    @Test
    fun emptyListsAndUnreadCount() {
        signIn()
        // alice has no notifications and no sectors exist on the server.
        val home = home()
        val body = body(home)
        // No notifications: the badge hides and the drawer shows the empty placeholder.
        assertEquals(View.GONE, body.unreadBadge.visibility)
        assertEquals(0, home.notificationAdapter.data.size)
        assertTrue(home.notificationAdapter.hasEmptyView())
        // No sectors: the sector bar and its description show no text.
        val description = body.layoutSectorDescription
        assertEquals(emptyList<String>(), texts(body.clSectorBar) + listOf(description.tvName, description.tvDescription, description.tvRequirement).flatMap { texts(it) })
        // Closing the drawer clears the count shown.
        home.viewModel.unreadCount.value = 3
        idle()
        assertEquals("3", body.unreadBadge.text.toString())
        val drawer = (home.binding as ActivityMainBinding).drawerBody
        // Opened and closed without animation, so the close takes effect at once.
        drawer.openDrawer(GravityCompat.END, false)
        drawer.closeDrawer(GravityCompat.END, false)
        idle()
        assertEquals(View.GONE, body.unreadBadge.visibility)
    }
}

/*
 * Checks that the node screen's web pages (construction tab, space map dialog, management and
 * upgrade) load their paths from the test server, and that their bridge callbacks start the right
 * screens or return results. Each test gets a fresh node from newNode. JUnit runs the superclass
 * @Before first, so me already exists when newNode runs. assertServed does both checks: it
 * compares the web view's last loaded URL with the server base plus the path, then fetches that
 * URL to confirm the server answers 200.
 */
package cn.cyratia.mew.node

import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.foundation.webview.BasicWebViewActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.NodeSpaceDialogFragment
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.infra.NodeInfraFragment
import cn.cyratia.mew.ui.node.manage.NodeManageWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.Nodes
import java.net.HttpURLConnection
import java.net.URL

/** The node's web pages (construction, space map, management, upgrade) come from the stand-in, and their bridge calls act. */
@RunWith(AndroidJUnit4::class)
class NodeWebPagesTest : NodeTestSupport() {
    /**
     * Replaced before every test, so no test sees another's node.
     */
    private lateinit var node: Nodes.Node

    @Before
    fun newNode() {
        // me owns the node, which lets openNode find it in the user's grid; the tests below use
        // topics[0], so the created node carries at least one topic.
        node = server.nodes().createNode(me, "Cats", null)
    }

    /** The page the web view shows: on the stand-in, which serves it. */
    private fun assertServed(web: WebView, path: String) {
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(server.baseUrl() + path, url)
        // A real request proves the path exists on the server, not just that the URL string
        // matches.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun theConstructionTabLoadsTheSpacePageAndItsBridgeOpensTopicsAndPages() {
        val screen = openNode(node)
        val tabs = (screen.binding as ActivityNodeBinding).tlNodeTabBar
        // tabs() in openNode waits for only one tab, so this waits for a second tab before the
        // construction tab is looked up.
        waitFor("the node's tabs") { tabs.tabCount > 1 }
        // The tab is matched by the tag of screen.hubTab, not by position.
        val infraTab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.tag == screen.hubTab.tag }
        infraTab.select()
        var infra: NodeInfraFragment? = null
        // The fragment and its binding appear asynchronously, and its web view may first load
        // another URL; each poll takes the latest fragment that has a view and stops once its URL
        // ends in /space.
        waitFor("the construction page") {
            infra = screen.supportFragmentManager.fragments.filterIsInstance<NodeInfraFragment>().firstOrNull { it.binding != null }
            infra != null && shadowOf(infra!!.binding!!.webView).lastLoadedUrl?.endsWith("/space") == true
        }
        assertServed(infra!!.binding!!.webView, "/n/${node.id}/space")

        val topic = node.topics[0].id
        // Picking a topic through the bridge must start the topic chat with that id in
        // intent_topic_id.
        infra!!.onTopicSelected(topic)
        val chat = nextStarted("the topic's chat")
        assertEquals(ObsaRixActivity::class.java.name, chat.component!!.className)
        assertEquals(topic, chat.getStringExtra("intent_topic_id"))

        // An absolute URL on the server's host opens BasicWebViewActivity, which loads the same
        // path.
        infra!!.onOpenUrl(server.baseUrl() + "/rules")
        val page = nextStarted("the opened page")
        assertEquals(BasicWebViewActivity::class.java.name, page.component!!.className)
        assertServed(open<BasicWebViewActivity>(page).binding.webView, "/rules")

        // The back-button callback, given null, finishes the whole node screen.
        infra!!.onNavBackBtn(null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSpaceMapHandsThePickedTopicBack() {
        val screen = openNode(node)
        // Starts as "none" so that a callback never called stays distinguishable from one that
        // delivered null.
        var picked: String? = "none"
        val map = NodeSpaceDialogFragment(node.id) { picked = it }
        // Added over the content view with a back-stack entry; idle() then lets it create its view
        // and load.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, map).addToBackStack(null).commit()
        idle()
        assertServed(map.binding!!.webView, "/n/${node.id}/map-dialog")
        // The page's raw JSON text must reach the callback unparsed, and the map must then remove
        // itself.
        map.onTopicSelected("{\"id\":\"${node.topics[0].id}\"}")
        waitFor("the map closed") { !map.isAdded }
        assertEquals("{\"id\":\"${node.topics[0].id}\"}", picked)

        // Turned while a map shows, the node comes back without it.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, NodeSpaceDialogFragment(node.id) {}).commitNow()
        screen.recreate()
        idle()
        // After recreate the old instance is gone, so the resumed NodeActivity is found through
        // the lifecycle monitor; single() also fails if two are resumed.
        val turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<NodeActivity>().single()
        assertTrue(turned.supportFragmentManager.fragments.none { it is NodeSpaceDialogFragment })
    }

    @Test
    fun managementAndUpgradePagesComeFromTheServerAndManagementPicksFiles() {
        NodeManageWebViewActivity.start(openNode(node), node.id)
        val manage = open<NodeManageWebViewActivity>(nextStarted("management"))
        assertServed(manage.binding.webView, "/n/${node.id}/settings")
        var answered = false
        // Mimics a page's image file input: open one file, images only, no capture.
        val imageInput = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val chooser = shadowOf(manage.binding.webView).webChromeClient!!
        // true means the chrome client took the request; the callback only records an answer,
        // which this test never waits for.
        assertTrue(chooser.onShowFileChooser(manage.binding.webView, { answered = true }, imageInput))
        // The page's file input opens the media picker.
        assertTrue(nextStarted("the picker").component!!.className.contains("Picture"))

        // intent_url is relative here; the screen must join it with the server base, as
        // assertServed checks.
        val upgrade = open<BasicWebViewActivity>(Intent(app, BasicWebViewActivity::class.java).putExtra("intent_url", "/n/${node.id}/upgrade"))
        assertServed(upgrade.binding.webView, "/n/${node.id}/upgrade")
    }
}

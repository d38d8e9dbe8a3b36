/*
 * Checks that each link RoutingUtils understands starts the right screen with the right string
 * extra, whether it arrives through parseNotificationLink or through the JavascriptInterfaces
 * bridge a web page registers. It also checks that unknown links start nothing, and that a foreign
 * host goes to the browser. Every case runs the same way: nextStarted takes the next started
 * intent, its class and one extra are compared, and unless the screen is in notOpeningYet it is
 * built from that intent and must not finish.
 */
package cn.cyratia.mew.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.routing.RoutingUtils
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.invite.NodeInviteActivity
import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Account
import standin.Nodes
import webview.JavascriptInterfaces

/**
 * The links RoutingUtils parses open their screens, from a notification
 * (parseNotificationLink) and from the web views' "Android" bridge (JavascriptInterfaces).
 */
@RunWith(AndroidJUnit4::class)
class LinksTest : AppTestSupport() {
    private lateinit var alice: Account
    private lateinit var node: Nodes.Node

    @Before
    fun signIn() {
        // alice owns the node; bob, created in the first test, is only the target of user and
        // invite links.
        alice = server.accounts().create("alice", "13800000000", "secret1")
        node = server.nodes().createNode(alice, "Garden", null)
        // Signs in through the repository, not the login screen, so no activity is started and the
        // first started intent in each test comes from a link.
        await { CoreAccess.core.userModule.repository.login("alice", null, "secret1", null, null) }
    }

    /**
     * Screens whose intents are checked but which assertOpens never builds.
     */
    private val notOpeningYet = setOf(NodeSearchActivity::class.java, ObsaRixActivity::class.java, DirectChatActivity::class.java)

    /**
     * await lets the parse finish, since a name link such as /n/Garden needs a server lookup; the
     * host is always service.example.
     */
    private fun notificationLink(path: String) = await { RoutingUtils.parseNotificationLink(app, "https://service.example$path") }

    /**
     * The screen the link started, its extra checked, and that it opens. The node search,
     * topic chat and direct chat screens don't open yet under Robolectric (their own issues), so
     * only their intents are checked.
     */
    private fun assertOpens(path: String, screen: Class<out Activity>, extra: String? = null, value: String? = null) {
        val intent = nextStarted(path)
        // The path is the assertion message, so a failure names the link.
        assertEquals(path, screen.name, intent.component!!.className)
        if (extra != null) assertEquals(path, value, intent.getStringExtra(extra))
        if (screen in notOpeningYet) return
        val opened = Robolectric.buildActivity(screen, intent).setup().get()
        idle()
        // Catches a screen that finishes at once, for instance on an extra it cannot use.
        assertFalse(path, opened.isFinishing)
    }

    @Test
    fun eachNotificationLinkOpensItsScreen() {
        val bob = server.accounts().create("bob", "13800000001", "secret2")
        // Each entry holds the path, the expected screen, and the extra name paired with its
        // expected value; for thought links the extra is the whole URL, with or without a user
        // name before /thoughts.
        val links = listOf(
            Triple("/u/${bob.id}", UserPageActivity::class.java, UserPageActivity.EXTRA_USER_ID to bob.id),
            Triple("/n/${node.id}", NodeActivity::class.java, NodeActivity.INTENT_NODE_ID to node.id),
            // A node's name is looked up on the server.
            Triple("/n/Garden", NodeActivity::class.java, NodeActivity.INTENT_NODE_ID to node.id),
            Triple("/n/${node.id}/invite?u=${bob.id}", NodeInviteActivity::class.java, "intent_node_id" to node.id),
            Triple("/n/${node.id}/search?keyword=cat", NodeSearchActivity::class.java, "intent_keyword" to "cat"),
            Triple("/t/chats/77/${node.id}", ObsaRixActivity::class.java, "intent_topic_id" to "77"),
            Triple("/chats/78", DirectChatActivity::class.java, "intent_topic_id" to "78"),
            Triple("/thoughts/79", ThoughtDetailWebViewActivity::class.java, "url" to "https://service.example/thoughts/79"),
            Triple("/alice/thoughts/80", ThoughtDetailWebViewActivity::class.java, "url" to "https://service.example/alice/thoughts/80"),
            Triple("/thread/81?nodeId=${node.id}&topicId=77", NodeThreadActivity::class.java, NodeThreadActivity.INTENT_THREAD_ID to "81"),
        )
        // Each link's intent must be the next one started; a link that started two screens would
        // leave one for the next pass and fail it.
        for ((path, screen, extra) in links) {
            notificationLink(path)
            assertOpens(path, screen, extra.first, extra.second)
        }
    }

    @Test
    fun linksTheCodeDoesNotKnowOpenNothing() {
        // Known prefixes with unknown tails, and unknown prefixes, must both start nothing.
        for (path in listOf("/n/${node.id}/settings/application/1", "/n/${node.id}/members", "/about", "/t/other/1")) {
            notificationLink(path)
            // Runs anything the parse posted before checking that the queue is empty.
            idle()
            assertNull(path, shadowOf(app).nextStartedActivity)
        }
    }

    /**
     * Depth-first search of the view tree for the first WebView, or null if there is none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun webPagesOpenLinksThroughTheBridgeAndHandOthersToTheBrowser() {
        val page = open(ThoughtDetailWebViewActivity::class.java,
            Intent(app, ThoughtDetailWebViewActivity::class.java).putExtra("url", "/alice/thoughts/1"))
        // The page registers its bridge under the name "Android", and the shadow hands back that
        // object.
        val bridge = shadowOf(findWebView(page.window.decorView)!!).getJavascriptInterface("Android") as JavascriptInterfaces
        // Drops intents started while the page opened, so later checks see only the bridge's.
        shadowOf(app).clearNextStartedActivities()

        bridge.onOpenUrl("https://service.example/n/${node.id}")
        assertOpens("/n/${node.id}", NodeActivity::class.java, NodeActivity.INTENT_NODE_ID, node.id)

        // A host other than service.example is not routed in the app; it becomes an implicit
        // ACTION_VIEW with the URL and no component.
        bridge.onOpenUrl("https://elsewhere.example/about")
        val browser = nextStarted("the browser")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://elsewhere.example/about"), browser.data)
        assertNull(browser.component)
    }
}

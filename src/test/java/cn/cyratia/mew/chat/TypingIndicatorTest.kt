/*
 * Checks that another member's typing notice reaches the chat page and shows as text in the
 * Compose typing view. The test signs one of two members into a node and opens the node screen. It
 * waits until that member's realtime client follows the node, then selects the tab tagged "5",
 * which starts the chat activity. Once the typing view's Compose root exists, it tells the server
 * that the other member is typing. It then runs main-looper tasks until the notice text appears in
 * the semantics tree or a wall-clock deadline passes.
 */
package cn.cyratia.mew.chat

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith

/** Another member typing in the topic shows the typing indicator above the input (on a first visit, without the "上次浏览" pill). */
@RunWith(AndroidJUnit4::class)
class TypingIndicatorTest : AppTestSupport() {
    /**
     * Collects this semantics node's Text values, then its children's texts, depth-first with each
     * parent before its children; a node without a Text property adds nothing of its own.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    @Test
    fun anotherMembersTypingShowsTheIndicator() {
        val me = server.accounts().create("user1", "13800000001", "secret1")
        val other = server.accounts().create("user2", "13800000002", "secret2")
        val node = server.nodes().createNode(other, "Tabbies", null)
        server.nodes().join(me, node)
        signIn(me)
        val nodeScreen = open<NodeActivity>(NodeActivity.createIntent(app, node.id))
        // The typing call below goes out only after this client follows the node, so the event has
        // somewhere to arrive.
        waitFor("the socket to follow the node") { server.realtime().clientsOf(me.id).any { node.id in it.follows() } }
        val bar = (nodeScreen.binding as ActivityNodeBinding).tlNodeTabBar
        // Tabs arrive asynchronously, so the tag-"5" tab is awaited before it is looked up and
        // selected; selecting it starts the chat activity opened next.
        waitFor("the node's tabs") { (0 until bar.tabCount).any { bar.getTabAt(it)!!.tag == "5" } }
        (0 until bar.tabCount).map { bar.getTabAt(it)!! }.first { it.tag == "5" }.select()
        val activity = open<ObsaRixActivity>(nextStarted("the chat"))
        waitFor("the chat page") { activity.supportFragmentManager.fragments.isNotEmpty() }
        val chat = activity.supportFragmentManager.fragments[0] as ObsaRixFragment
        val typing = (chat.binding as FragmentObsaRixBinding).composeTyping
        // On a first visit the return-to-last-visited pill must not be showing.
        assertFalse((chat.binding as FragmentObsaRixBinding).composeReturnToLastVisited.isShown)
        // Reads texts from the first Compose root inside the typing view; first() throws if no
        // root exists yet, hence the wait on the next line.
        fun shown() = typing.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode.texts()
        waitFor("the indicator's composition") { typing.allViews.any { it is ViewRootForTest } }
        // Before anyone types, the notice text is absent, so the later pass cannot come from a
        // stale state.
        assertFalse(shown().contains("正在输入"))

        // The other member's client tells the server it is typing; the server passes it on.
        server.chat().typing(other, node.topics[0].id)
        // A task at a time: while the notice lasts (five seconds) its dots animate frame after frame.
        val deadline = System.currentTimeMillis() + 20_000
        // Checks after every single task, so the loop stops as soon as the text shows; the
        // assertion fails the test once 20 seconds of wall-clock time pass first.
        while (!shown().contains("正在输入")) {
            assertTrue("timed out waiting for the typing indicator", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
    }
}

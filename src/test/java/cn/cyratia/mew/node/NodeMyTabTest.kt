/*
 * Tests the node's "my" tab, which is a Compose list whose header rows are Android views and whose
 * direct chats follow them. The test reaches Compose through the semantics tree under the
 * fragment's ViewRootForTest. It scrolls the list with the ScrollToIndex action, finds a chat by
 * its text, and long-presses the nearest ancestor that has a long-click action. Closing a chat
 * goes through a menu dialog and then a confirm dialog, and the check waits for both the server's
 * closedBy and the list. The header rows are then clicked one by one, and each started intent is
 * taken in turn.
 */
package cn.cyratia.mew.node

import android.view.View
import com.google.gson.JsonObject
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.Nodes

/** The node's "my" tab lists the user's direct chats, closes one, and its header rows open their screens. */
@RunWith(AndroidJUnit4::class)
class NodeMyTabTest : NodeTestSupport() {
    /**
     * Recreated before each test, owned by me, so the tab shows my own chats and header.
     */
    private lateinit var node: Nodes.Node

    @Before
    fun newNode() {
        node = server.nodes().createNode(me, "Cats", null)
    }

    /** Signs in, opens the node and its "my" tab. */
    private fun openMyTab(): NodeActivity {
        // Tabs are matched by their tag against screen.selfTab's tag, not by their position.
        val screen = openNode(node)
        val tabs = (screen.binding as ActivityNodeBinding).tlNodeTabBar
        waitFor("the node's tabs") { tabs.tabCount > 1 }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.tag == screen.selfTab.tag }.select()
        // The wait ends only when a NodeMyFragment has a view, because the semantics helpers read
        // that view.
        waitFor("the my tab") { screen.supportFragmentManager.fragments.any { it is NodeMyFragment && it.view != null } }
        return screen
    }

    /**
     * The root node is looked up again on every call instead of being kept, because the Compose
     * content changes as the list scrolls and updates.
     */
    private fun NodeActivity.semanticsRoot() = supportFragmentManager.fragments.filterIsInstance<NodeMyFragment>().first()
        .view!!.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode

    /**
     * Searches depth-first, checking this node's own text before its children, and returns null
     * when no node in the subtree shows the text.
     */
    private fun SemanticsNode.find(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find(text) }

    /**
     * The text node does not need to carry the long-click action itself, so this climbs parents
     * until it finds one; at the root, parent!! throws.
     */
    private fun SemanticsNode.withAction(): SemanticsNode = if (config.getOrNull(SemanticsActions.OnLongClick) != null) this else parent!!.withAction()

    /**
     * Searches the whole window's view tree by id, so it finds header rows inside the Compose
     * list's Android views.
     */
    private fun NodeActivity.headerRow(id: Int): View = window.decorView.allViews.first { it.id == id }

    @Test
    fun directChatsListAndCloseAndTheHeaderRowsOpenTheirScreens() {
        val friend = server.accounts().create("friend", "13800000002", "secret2")
        // The name is changed after the account is created, so the chat row is expected to show
        // "Whiskers".
        friend.name = "Whiskers"
        // A chat with a message is listed.
        server.chat().send(friend, server.chat().direct(friend, me.id).topicId, JsonObject().apply { addProperty("content", "meow") })
        val screen = openMyTab()
        // The chats follow the header in one list: scrolled to the first chat as a user would.
        fun SemanticsNode.list(): SemanticsNode? = if (config.getOrNull(SemanticsActions.ScrollToIndex) != null) this else children.firstNotNullOfOrNull { it.list() }
        waitFor("the direct chat") {
            // The scroll is repeated inside the wait because the chat row exists in the semantics
            // tree only after it has been composed.
            screen.semanticsRoot().list()!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
            screen.semanticsRoot().find("Whiskers") != null
        }

        // A long press offers closing the chat; confirming closes it on the server and in the list.
        screen.semanticsRoot().find("Whiskers")!!.withAction().config[SemanticsActions.OnLongClick].action!!.invoke()
        idle()
        val menu = ShadowDialog.getLatestDialog()
        // The menu row's text view may not be clickable itself, so the nearest view up the parent
        // chain that has a click listener gets the click.
        menu.window!!.decorView.allViews.first { it is android.widget.TextView && it.text == "关闭私聊" }.let { row ->
            generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        idle()
        // Choosing the menu row opens a second dialog, and the chat is closed only after that
        // dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the closed chat") { me.id in server.chat().direct(me, friend.id).closedBy && screen.semanticsRoot().find("Whiskers") == null }

        // The header rows each open their screen.
        screen.semanticsRoot().list()!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
        idle()
        // Maps each header view id to the simple class name of the activity it must start; the
        // follower and following counts both go to RelationshipActivity.
        val rows = mapOf(
            R.id.layout_option_node_settings to "NodeManageWebViewActivity",
            R.id.layout_option_personalization to "UserEditActivity",
            R.id.layout_option_my_homepage to "UserPageActivity",
            R.id.layout_option_bookmark to "BookmarkActivity",
            R.id.tv_follower_count to "RelationshipActivity",
            R.id.tv_following_count to "RelationshipActivity",
        )
        for ((id, target) in rows) {
            screen.headerRow(id).performClick()
            // Each click's intent is taken with nextStarted before the next click, so every row is
            // checked against its own launch.
            assertEquals(target, nextStarted(target).component!!.className.substringAfterLast('.'))
        }
        screen.headerRow(R.id.btn_notification).performClick()
        val drawer = (screen.binding as ActivityNodeBinding).drawerLayout
        // The drawer slides in frame by frame.
        waitFor("the notification drawer") { drawer.computeScroll(); drawer.isDrawerVisible(androidx.core.view.GravityCompat.START) }
    }
}

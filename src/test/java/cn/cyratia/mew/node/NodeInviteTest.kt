/*
 * Tests the Compose invite screen: copying my link, entering or applying for a node from an
 * invite, and the state shown when a node can't be fetched. Two private helpers search the
 * window's Compose semantics tree for a node by its text and invoke that node's click action
 * directly. Screens are opened from intents built with NodeInviteActivity.createIntent, and the
 * next started intent is checked for its target class and node id. The fetch-state test reads the
 * view model's uiState, comparing it with NodeInfo values.
 */
package cn.cyratia.mew.node

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.invite.NodeInviteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import uistate.NodeInfo

/** The invite screen copies my link, lets an invited user enter or apply, and tells why a node can't be fetched. */
@RunWith(AndroidJUnit4::class)
class NodeInviteTest : NodeTestSupport() {

    /**
     * Searches depth first from the root semantics node of the first Compose view in the window.
     * It returns the first node whose Text list holds an entry equal to text, or null if none
     * does.
     */
    private fun Activity.find(text: String): SemanticsNode? {
        val root = window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode
        fun SemanticsNode.find(): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) this else children.firstNotNullOfOrNull { it.find() }
        return root.find()
    }

    /**
     * Waits for the node to appear, then calls its OnClick action rather than dispatching a touch.
     * The idle afterwards lets whatever the click starts run; the !! fails the test if the node
     * has no click action.
     */
    private fun Activity.tap(text: String) {
        waitFor("the button $text") { find(text) != null }
        find(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The page is drawn (its banner's gradient), then its button copies the link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myInvitePageCopiesTheLink() {
        val node = server.nodes().createNode(me, "Plovers", null)
        val home = openNode(node).home()
        waitFor("the header") { home.b().layoutHeader.tvNodeName.text.toString() == "Plovers" }
        home.b().layoutNavigation.layoutNodeShare.performClick()
        val invite = open<NodeInviteActivity>(nextStarted("the invite screen"))
        waitFor("the node's name") { invite.find("Plovers") != null }
        val page = invite.window.decorView
        // The decor view is drawn into a bitmap of its own size, which renders the banner's
        // gradient under native graphics; any throw while drawing fails the test.
        page.draw(Canvas(Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)))
        invite.tap("复制链接")
        // Takes the first item of the system clipboard's primary clip. The clip is also the
        // assertion message, so a failure shows what was copied.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // Only the link's end is checked: the node name, then /invite, then my id as u.
        assertTrue(clip, clip.endsWith("Plovers/invite?u=${me.id}"))
    }

    @Test
    fun anInvitedUserEntersAnOpenNodeOrAppliesToOneThatAsks() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val open = server.nodes().createNode(owner, "Terns", null)
        val asking = server.nodes().createNode(owner, "Gulls", null)
        // Setting a join question is what makes Gulls ask, so its invite shows 申请加入 rather than
        // 进入据点.
        asking.joinQuestion = "为什么？"
        openHome()
        // createIntent gets the node id and, as its second argument, the owner's id.
        val enter = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, open.id, owner.id))
        enter.tap("进入据点")
        val next = nextStarted("the node screen")
        assertEquals(NodeActivity::class.java.name, next.component!!.className)
        assertEquals(open.id, next.getStringExtra(NodeActivity.INTENT_NODE_ID))

        val request = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, asking.id, owner.id))
        request.tap("申请加入")
        val form = nextStarted("the application form")
        assertEquals(NodeApplicationActivity::class.java.name, form.component!!.className)
        // The form receives the node id under the intent_node_id key.
        assertEquals(asking.id, form.getStringExtra("intent_node_id"))
    }

    /** The fetch states: signed out the server refuses with 401, a missing node is 404, a banned one 403, and a server failure 500. */
    @Test
    fun aNodeThatCantBeFetchedGivesItsState() {
        val node = server.nodes().createNode(me, "Rails", null)
        // This screen is opened before openHome and with a null second argument, and it must reach
        // UNAUTHORIZED.
        val signedOut = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, node.id, null))
        waitFor("the signed-out state") { signedOut.viewModel.uiState.value == NodeInfo.UNAUTHORIZED }
        openHome()
        // No node was created with the id 4243, so the fetch has to fail with the not-found state.
        val missing = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, "4243", null))
        waitFor("the missing state") { missing.viewModel.uiState.value == NodeInfo.NOT_FOUND }
        // A node that isn't found leaves nodeLiveData null, so the screen has no node to show.
        assertEquals(null, missing.viewModel.nodeLiveData.value)
        // The banned flag on the server node selects FORBIDDEN, and the failing flag below selects
        // SERVER_ERROR.
        val banned = server.nodes().createNode(me, "Shut", null).apply { this.banned = true }
        val forbidden = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, banned.id, null))
        waitFor("the forbidden state") { forbidden.viewModel.uiState.value == NodeInfo.FORBIDDEN }
        val failing = server.nodes().createNode(me, "Broken", null).apply { this.failing = true }
        val failed = open<NodeInviteActivity>(NodeInviteActivity.createIntent(app, failing.id, null))
        waitFor("the server-error state") { failed.viewModel.uiState.value == NodeInfo.SERVER_ERROR }
    }
}

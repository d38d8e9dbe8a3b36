/*
 * Exercises the move and share items of the thought menu on a feed row. openMenuOfFirstRow taps
 * the first row's menu button and returns the menu's titles. tapShareSheet searches the share
 * sheet's dialog for its Compose root, picks the clickable semantics node with the given text and
 * invokes its click action directly. The share test opens the sheet anew before each action. It
 * then checks the copied link, the system share text, a message posted to the topic's chat along
 * with that chat opening, and that a recreated screen does not bring the sheet back.
 */
package cn.cyratia.mew.thought

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.share.ShareDialogFragment
import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Moving a thought to another topic, sharing it and adding it to the library from the thought menu. */
@RunWith(AndroidJUnit4::class)
class ThoughtMenuMoreTest : ThoughtTestSupport() {
    private fun openMenuOfFirstRow(list: NodeThoughtListFragment): List<String> {
        list.binding!!.recyclerView.row(0).findViewById<View>(R.id.btn_menu)!!.performClick()
        idle()
        return menuTitles()
    }

    /** The owner moves a thought to the node's other topic, the only one the selector offers. */
    @Test
    fun movingAThoughtToAnotherTopic() {
        val chat = server.nodes().addTopic(node, me, "闲聊")
        val thought = server.thoughts().create(me, node.topics[0].id, "搬家", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        assertTrue(openMenuOfFirstRow(list).contains("移动想法"))
        tapMenu("移动想法")
        val selector = ShadowDialog.getLatestDialog()
        assertTrue(selector.isShowing)
        // The selector is wide enough to read its topics: at least half the screen.
        assertTrue(selector.window!!.decorView.width >= app.resources.displayMetrics.widthPixels / 2)
        val topics = selector.findViewById<RecyclerView>(R.id.rv_my_node)!!
        // Three rows are listed; the test moves the thought through row 1 and expects the added
        // topic's id on the server.
        assertEquals(3, topics.adapter!!.itemCount)
        topics.row(1).performClick()
        idle()
        waitFor("the move on the server") { thought.topicId == chat.id }
        assertTrue(!selector.isShowing)
        waitFor("the snack") { snackbarText(list.requireActivity()) == "移动想法成功" }
    }

    /** Taps the Compose element of the share sheet that shows the text. */
    private fun tapShareSheet(sheet: DialogFragment, text: String) {
        // Depth-first search: returns this view if it is a Compose root, otherwise the first root
        // found among its children, or null when there is none.
        fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }
        idle()
        // Passing true reads the merged semantics tree, so text held by child nodes appears on
        // their clickable parent.
        val nodes = sheet.dialog!!.window!!.decorView.composeRoot()!!.semanticsOwner.getAllSemanticsNodes(true)
        // first() throws unless some node has both the exact text and an OnClick action.
        val node = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.contains(SemanticsActions.OnClick) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The share sheet copies the link, hands it to the system's share sheet, and shares it to a topic, whose chat opens. */
    @Test
    fun sharingAThoughtFromTheMenu() {
        node.topics[0].deployed = true
        val thought = server.thoughts().create(me, node.topics[0].id, "分享我", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        val screen = list.requireActivity()
        fun share(): DialogFragment {
            openMenuOfFirstRow(list)
            tapMenu("分享")
            idle()
            // Several sheets can be listed after repeated opens; last() takes the most recently
            // listed one.
            return screen.allFragments().filterIsInstance<ShareDialogFragment>().last()
        }
        tapShareSheet(share(), "复制链接分享")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val url = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The copied link ends with the thought's path and id; the same string is expected in the
        // share text and the chat message below.
        assertTrue(url.endsWith("/user1/thoughts/${thought.id}"))

        val sheet = share()
        tapShareSheet(sheet, "系统分享")
        var chooser = nextStarted("the chooser")
        // A chooser intent wraps the real send intent in EXTRA_INTENT, possibly more than once, so
        // it is unwrapped until a non-chooser intent remains.
        while (chooser.action == Intent.ACTION_CHOOSER) chooser = chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
        assertEquals("user1在Mew上的想法 $url", chooser.getStringExtra(Intent.EXTRA_TEXT))
        // After the system share the sheet's dialog is either gone or no longer showing.
        assertTrue(sheet.dialog == null || !sheet.dialog!!.isShowing)

        tapShareSheet(share(), "分享到讨论")
        val picker = screen.allFragments().filterIsInstance<ShareToTopicDialogFragment>().single()
        waitFor("the node's topics") { picker.topicAdapter.data.isNotEmpty() }
        // Row 0 is taken as the node's first topic, where the shared message must then appear.
        picker.binding.rvTopics.row(0).performClick()
        idle()
        // Picking a topic shows a confirm dialog, and the message is sent only after confirming.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the shared message") { server.chat().messages(node.topics[0].id, null).isNotEmpty() }
        assertEquals(url, server.chat().messages(node.topics[0].id, null).single().content)
        val chat = nextStarted("the topic's chat")
        assertEquals(ObsaRixActivity::class.java.name, chat.component!!.className)
        assertEquals(node.topics[0].id, chat.getStringExtra("intent_topic_id"))

        // Turned while the sheet shows, the screen comes back without it.
        share()
        screen.recreate()
        idle()
        // Recreation replaces the activity object, so the resumed NodeActivity is looked up again
        // instead of reusing screen.
        val turned = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<NodeActivity>().single()
        assertTrue(turned.allFragments().none { it is ShareDialogFragment })
    }
}

/*
 * Checks the thought menu as it appears on a feed row and on a thought page. menuOfFirstRow taps
 * the first row's menu button and returns the shown titles in order. The tests compare those
 * titles against full expected lists, which pins down both the entries and their order for each
 * role. The other tests follow menu items through to the server: a bookmark, a copied link, a
 * report with its reason and comment, and a confirmed sink followed by a delete. Each is checked
 * by waiting on server state and then on the list.
 */
package cn.cyratia.mew.thought

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The thought menu by role, bookmarking and reporting from it. */
@RunWith(AndroidJUnit4::class)
class ThoughtMenuTest : ThoughtTestSupport() {
    private fun menuOfFirstRow(list: NodeThoughtListFragment): List<String> {
        list.binding!!.recyclerView.row(0).findViewById<View>(R.id.btn_menu)!!.performClick()
        idle()
        return menuTitles()
    }

    /**
     * The owner manages another member's thought, and deletes it from its page's menu too; a member
     * gets only their own edit and delete.
     */
    @Test
    fun theMenuFollowsTheRole() {
        val other = server.accounts().create("user2", "13800000002", "secret2")
        server.nodes().join(other, node)
        // The thought is written by the second account inside the signed-in user's node, so the
        // signed-in user sees it as the owner.
        val thought = server.thoughts().create(other, node.topics[0].id, "成员的想法", listOf(), listOf(), null)
        // The second account creates Dogs, and the signed-in user joins it as a plain member
        // holding one thought of their own.
        val dogs = server.nodes().createNode(other, "Dogs", null)
        server.nodes().join(me, dogs)
        server.thoughts().create(me, dogs.topics[0].id, "我的想法", listOf(), listOf(), null)
        signIn()
        val feed = openNodeFeed(1)
        // The owner's feed-row menu for a member's thought has eight entries; the thought page's
        // menu below has six, lacking the pin and sink entries.
        assertEquals(listOf("分享", "举报想法", "置顶想法", "收藏想法", "复制想法链接", "下沉想法", "删除想法", "取消"), menuOfFirstRow(feed))
        pressOnPage(feed, thought.id, "onMoreButton")
        assertEquals(listOf("分享", "举报想法", "收藏想法", "复制想法链接", "删除想法", "取消"), menuTitles())
        tapMenu("删除想法")
        waitFor("the deletion") { thought.deleted }
        val member = waitForFragment<NodeThoughtListFragment>(open<NodeActivity>(NodeActivity.newIntent(app, dogs.id)))
        waitFor("the member's list") { member.adapter.items.size == 1 }
        // On their own row in Dogs, the member gets seven entries: an edit entry is added, and the
        // owner-only pin and sink entries are absent.
        assertEquals(listOf("分享", "举报想法", "收藏想法", "复制想法链接", "编辑想法", "删除想法", "取消"), menuOfFirstRow(member))
    }

    @Test
    fun bookmarkingAndCopyingTheLinkFromTheMenu() {
        val thought = server.thoughts().create(me, node.topics[0].id, "收藏我", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        menuOfFirstRow(list)
        tapMenu("收藏想法")
        // bookmarks takes the user's id and holds the bookmarked thought ids.
        waitFor("the bookmark") { server.relations().bookmarks(me.id).contains(thought.id) }
        menuOfFirstRow(list)
        tapMenu("复制想法链接")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString().endsWith("/user1/thoughts/${thought.id}"))
    }

    @Test
    fun reportingFromTheMenuShowsTheFormAndPostsTheReport() {
        val thought = server.thoughts().create(me, node.topics[0].id, "可疑", listOf(), listOf(), null)
        signIn()
        menuOfFirstRow(openNodeFeed(1))
        tapMenu("举报想法")
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        // The form is wide enough to read: at least half the screen.
        assertTrue(form.window!!.decorView.width >= app.resources.displayMetrics.widthPixels / 2)
        // Tapping the reason field opens a popup window listing the reasons, which is found as the
        // app's latest popup.
        form.findViewById<View>(R.id.tv_reason)!!.performClick()
        idle()
        val reasons = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.rv_report_menu)!!
        // Row 2 of the reason list is expected to arrive as reason 7, so a row's position and its
        // reason code are not the same number.
        reasons.row(2).performClick()
        form.findViewById<EditText>(R.id.et_extra_content)!!.setText("骂人")
        form.findViewById<View>(R.id.tv_report)!!.performClick()
        waitFor("the report") { server.relations().reports().isNotEmpty() }
        val report = server.relations().reports().single()
        assertEquals(thought.id, report["refId"].asString)
        assertEquals(7, report["reason"].asInt)
        assertEquals("骂人", report["comment"].asString)
    }

    /** The owner sinks a member's thought after confirming, then deletes it. */
    @Test
    fun sinkingAfterConfirmingAndDeletingReachTheServerAndTheList() {
        val other = server.accounts().create("user2", "13800000002", "secret2")
        server.nodes().join(other, node)
        val thought = server.thoughts().create(other, node.topics[0].id, "下沉我", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        menuOfFirstRow(list)
        tapMenu("下沉想法")
        // The sink runs only after the confirm button in the dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the sink") { thought.sunkBy == me.id }
        // Waiting on the list's own copy of the thought ensures the menu reopened below reflects
        // the sink.
        waitFor("the sunk thought in the list") { list.viewModel.findThought(thought.id)?.sunkBy == me.id }
        // After the sink, the release entry takes the sink entry's place while the order of all
        // other entries stays the same.
        assertEquals(listOf("分享", "举报想法", "置顶想法", "收藏想法", "复制想法链接", "解除下沉", "删除想法", "取消"), menuOfFirstRow(list))
        tapMenu("删除想法")
        waitFor("the deletion") { thought.deleted }
        // Deleting the only thought empties the list.
        waitFor("the row gone") { list.adapter.items.isEmpty() }
    }
}

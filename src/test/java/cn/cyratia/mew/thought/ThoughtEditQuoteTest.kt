/*
 * Covers three composer entries that start from a thought already on the server. The first edits
 * it from a feed row's menu, the second quotes it from its page's quote button, and the third
 * tries an edit that the server refuses because the thought was deleted in between.
 * composerFromMenu opens a row's menu, taps an item by title and returns the composer that the tap
 * starts. assertAuthorApartFromTime is used on both the composer's quote card and the feed row to
 * check that the author name and the time sit side by side without overlap.
 */
package cn.cyratia.mew.thought

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityComposeBinding
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Editing a thought from its menu and quoting one from its page (its quote cards showing author and time apart); a failed publish lets the next one start. */
@RunWith(AndroidJUnit4::class)
class ThoughtEditQuoteTest : ThoughtTestSupport() {
    /**
     * The title must match a menu item's text exactly, since the item is chosen by its title.
     */
    private fun composerFromMenu(title: String, rowView: View): ThoughtComposeActivity {
        rowView.findViewById<View>(R.id.btn_menu)!!.performClick()
        idle()
        tapMenu(title)
        return open(nextStarted("the composer"))
    }

    /** A quote card draws its author's name, a gap, then the time. */
    private fun assertAuthorApartFromTime(card: View, nameId: Int) {
        val name = card.findViewById<TextView>(nameId)!!
        val time = card.findViewById<TextView>(R.id.tv_quote_time_span)!!
        assertEquals(me.name, name.text.toString())
        // A hidden or zero-width name could still lie left of the time, so visibility and width
        // are checked along with the edge comparison.
        assertTrue(time.text.isNotEmpty() && name.isShown && time.isShown && name.width > 0 && name.right < time.left)
    }

    @Test
    fun editingFromTheMenuChangesTheThoughtAndItsRow() {
        val thought = server.thoughts().create(me, node.topics[0].id, "初稿", listOf(), listOf(), null)
        signIn()
        val rv = openNodeFeed(1).binding!!.recyclerView
        val compose = composerFromMenu("编辑想法", rv.row(0))
        val b = compose.binding as ActivityComposeBinding
        assertEquals("编辑想法", b.actionBar.tvTitle.text.toString())
        assertEquals("初稿", b.etThought.text.toString())
        b.etThought.setText("定稿")
        b.actionBar.btnSubmit.performClick()
        // The test holds the server's thought object, so the edit is seen by polling that object's
        // status.
        waitFor("the edit on the server") { thought.status == "定稿" }
        // A nonzero editedAt marks the thought as edited.
        assertNotEquals(0L, thought.editedAt)
        waitFor("the composer to close") { compose.isFinishing }
        waitFor("the row redrawn") { rv.statusAt(0) == "定稿" }
    }

    @Test
    fun quotingFromTheThoughtPagePostsAQuote() {
        val thought = server.thoughts().create(me, node.topics[0].id, "原文", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        pressOnPage(list, thought.id, "onQuoteButton")
        // The quote button's menu must list exactly these four titles, in this order.
        assertEquals(listOf("转发想法", "发送想法至讨论", "复制想法链接", "取消"), menuTitles())
        tapMenu("转发想法")
        val compose = open<ThoughtComposeActivity>(nextStarted("the composer"))
        val b = compose.binding as ActivityComposeBinding
        assertEquals("原文", compose.findViewById<android.widget.TextView>(R.id.tv_quote_status)!!.text.toString())
        assertAuthorApartFromTime(compose.window.decorView, R.id.tv_quote_username)
        b.etThought.setText("说得好")
        b.actionBar.btnSubmit.performClick()
        waitFor("the quote") { server.thoughts().list { it.quotedThoughtId == thought.id }.isNotEmpty() }
        val quote = server.thoughts().list { it.quotedThoughtId == thought.id }.single()
        assertEquals("说得好", quote.status)
        assertEquals(node.topics[0].id, quote.topicId)
        // Two items mean the feed now holds both the original and the quote.
        waitFor("the quote listed") { list.adapter.items.size == 2 }
        assertAuthorApartFromTime(list.binding!!.recyclerView.row(0), R.id.tv_quote_name)
    }

    /** publish() ends its publishing state when the server refuses, so the loading dialog goes and another try can start. */
    @Test
    fun aRefusedEditEndsPublishing() {
        val thought = server.thoughts().create(me, node.topics[0].id, "会被删", listOf(), listOf(), null)
        signIn()
        val rv = openNodeFeed(1).binding!!.recyclerView
        val compose = composerFromMenu("编辑想法", rv.row(0))
        // The thought is deleted after the composer opened, so the submit meets a server refusal.
        server.thoughts().delete(me, thought.id)
        val b = compose.binding as ActivityComposeBinding
        b.etThought.setText("改不了")
        b.actionBar.btnSubmit.performClick()
        // Waiting for true first makes sure the later false marks the end of this attempt and not
        // the state before it started.
        waitFor("the publish to start") { compose.viewModel.publishing.value == true }
        waitFor("the publish to end") { compose.viewModel.publishing.value == false }
        // The composer stays open and its loading dialog is dismissed, so another try can begin.
        assertFalse(compose.isFinishing)
        assertFalse(compose.loadingDialog.isShowing)
    }
}

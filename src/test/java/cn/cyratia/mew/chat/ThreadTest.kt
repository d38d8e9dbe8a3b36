/*
 * Tests the threads of a topic chat, built on ChatTestSupport's seed and openChat. Messages are
 * seeded with say, and a reply carries its root's id. A thread opens four ways: from a tap on the
 * root's bubble in the chat, from a reply's quote, from the all-threads screen, or from a
 * thought's card in the node's feed. The tests then check what the thread lists. Socket events
 * must add only the thread's own replies, and must add my reply once. A reply's menu must react
 * and report.
 */
package cn.cyratia.mew.chat

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.util2.StampOrder
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.chat.ChatInput
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuReactionItemView
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.user.shows
import cn.cyratia.mew.user.tap
import cn.cyratia.mew.user.composeRoot
import cn.cyratia.mew.user.find
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import androidx.fragment.app.Fragment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A thread of a topic's chat, opened from its message. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(AndroidJUnit4::class)
class ThreadTest : ChatTestSupport() {
    /** Opens the topic's chat and, with a tap on the message, its thread. */
    private fun openThread(rootText: String): NodeThreadActivity {
        val chat = openChat()
        val list = (chat.binding as FragmentObsaRixBinding).rvChat
        waitFor("the thread's message") { texts(list).contains(rootText) }
        // The root's adapter position comes from the chat adapter's data, matched by content. It
        // is -1 if absent, and the view-holder lookup then fails.
        val position = chat.chatAdapter.data.indexOfFirst { it.message.content == rootText }
        val bubble = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.fl_bubble)!!
        val time = SystemClock.uptimeMillis()
        // A raw down and up pair, 50 ms apart at (5, 5), is sent to the bubble so its touch
        // handling sees a short tap.
        bubble.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        bubble.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Advancing the main looper by 500 ms lets delayed work queued by the tap run before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return open(nextStarted("the thread"))
    }

    private fun NodeThreadActivity.rowOf(text: String): View {
        // Run for its effect on the list ahead of the view-holder lookup; its result is unused.
        texts(recyclerView!!)
        // indexOfFirst gives -1 when no message has the text, and the !! on the view holder then
        // fails the test.
        val position = adapter.data.indexOfFirst { it.message.content == text }
        return recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aThreadShowsItsRootAndRepliesTakesAReplyAndReceivesOne() {
        val root = say(other, "the root")
        // Two replies are threaded under the root by its id.
        say(other, "first reply", root.id)
        say(other, "second reply", root.id)
        val thread = openThread("the root")
        // recyclerView stays null until the thread page has built its list, so it is checked
        // before its texts are read.
        waitFor("the replies") { thread.recyclerView != null && texts(thread.recyclerView!!).containsAll(listOf("first reply", "second reply")) }
        waitFor("the root message") { thread.shows("the root") }

        val input = thread.window.decorView.allViews.filterIsInstance<ChatInput>().first()
        input.editText.setText("my reply")
        input.findViewById<TextView>(R.id.tv_chat_input_send)!!.performClick()
        waitFor("the reply on the server") {
            // Passing root.id asks the server for the thread's replies only.
            server.chat().messages(node.topics[0].id, root.id).any { it.content == "my reply" && it.authorId == me.id }
        }
        waitFor("the reply in the thread") { texts(thread.recyclerView!!).contains("my reply") }

        // Another client's reply arrives over the socket; the topic's other messages stay out.
        say(other, "from the other side", root.id)
        // Without a reply id this is a plain topic message, and it must not appear in the thread.
        say(other, "not in the thread")
        waitFor("the other's reply") { texts(thread.recyclerView!!).contains("from the other side") }
        // Pending main-thread work runs before the absence is asserted.
        idle()
        assertFalse(texts(thread.recyclerView!!).contains("not in the thread"))
        // My reply once: the socket's echo and the page fetched after sending don't both add it.
        assertEquals(1, texts(thread.recyclerView!!).count { it == "my reply" })
    }

    /** A reply arriving in the topic's chat quotes its root; a tap on the quote opens the root's thread. */
    @Test
    fun aTapOnARepliesQuoteInTheChatOpensItsThread() {
        val root = say(other, "the root")
        val chat = openChat()
        val list = (chat.binding as FragmentObsaRixBinding).rvChat
        waitFor("the root") { texts(list).contains("the root") }
        say(other, "a reply", root.id)
        waitFor("the reply") { texts(list).contains("a reply") }
        val position = chat.chatAdapter.data.indexOfFirst { it.message.content == "a reply" }
        // The quote view in the reply's row should open the thread of the quoted root.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_reply_original_content)!!.performClick()
        val thread = nextStarted("the thread")
        assertEquals(NodeThreadActivity::class.java.name, thread.component!!.className)
        // Any extra may hold the root's id; its key is not checked.
        assertTrue(thread.extras!!.keySet().any { thread.extras!!.get(it) == root.id })
    }

    /** The menu of a reply: a stamp reacts, report sends the reply's id. */
    @Test
    fun aRepliesMenuReactsAndReports() {
        val root = say(other, "the root")
        val reply = say(other, "a reply", root.id)
        val thread = openThread("the root")
        waitFor("the reply") { thread.recyclerView != null && texts(thread.recyclerView!!).contains("a reply") }
        fun menu(): ViewGroup {
            // Each call long-presses the reply's row again and returns the newest popup's content.
            thread.rowOf("a reply").performLongClick()
            idle()
            return shadowOf(app).latestPopupWindow!!.contentView as ViewGroup
        }

        // The first stamp in sorted order, which the menu's first reaction item is expected to
        // send.
        val stamp = StampOrder.getSortedStamps()[0]
        menu().allViews.filterIsInstance<ObsaRixContextMenuReactionItemView>().first().root.performClick()
        // The check reads the reactions of the record that say returned, keyed by stamp id, for my
        // id.
        waitFor("the reaction on the server") { reply.reactions[stamp.id]?.contains(me.id) == true }

        val label = menu().allViews.filterIsInstance<TextView>().first { it.text.toString() == "举报" }
        generateSequence(label as View) { it.parent as? View }.first { it.id == R.id.root }.performClick()
        idle()
        // The reason is set on the thread's report dialog directly instead of through its picker.
        // The server must receive 7 as the string "7".
        thread.reportDialog.value.selectedMenu = ReportDialog.ReportMenu("人身攻击", 7)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report)!!.performClick()
        waitFor("the report") { server.relations().reports().any { it["refId"].asString == reply.id && it["reason"].asString == "7" } }
    }

    /** The chat header's "all threads" lists the topic's threads; one opens its thread. */
    @Test
    fun allThreadsListsTheTopicsThreadsAndOpensOne() {
        val older = say(other, "older root")
        // My reply makes "older root" a thread too. "newer root" gets the later reply, so it
        // should lead the list.
        say(me, "older reply", older.id)
        val newer = say(other, "newer root")
        say(other, "newer reply", newer.id)
        // A message without replies, which the all-threads screen must leave out.
        say(other, "no replies")
        val chat = openChat()
        (chat.binding as FragmentObsaRixBinding).layoutHeader.cvAllThreads.performClick()
        val all = open<AllThreadRepliesActivity>(nextStarted("all threads"))
        // The list comes after the first layout: frames run and the screen is laid out again.
        waitFor("the threads") {
            // Each pass advances the looper by 50 ms and forces every Compose root to measure and
            // lay out before the screen's text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            all.window.decorView.allViews.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            // The header text must show, along with both roots.
            all.shows("2条历史衍生话题") && all.shows("older root") && all.shows("newer root")
        }
        assertFalse(all.shows("no replies"))
        // The thread with the latest reply comes first.
        assertTrue(all.composeRoot().find("newer root")!!.boundsInRoot.top < all.composeRoot().find("older root")!!.boundsInRoot.top)

        all.tap("newer root")
        val thread = open<NodeThreadActivity>(nextStarted("the thread"))
        waitFor("its reply") { thread.recyclerView != null && texts(thread.recyclerView!!).contains("newer reply") }
        // Only the tapped thread's replies are listed.
        assertFalse(texts(thread.recyclerView!!).contains("older reply"))
    }

    /** From a thought: the thread shows as a card in its node's feed, and a tap on it opens the thread. */
    @Test
    fun aThreadOpensFromItsCardInTheNodesFeed() {
        val root = say(other, "the root")
        say(other, "a reply", root.id)
        // A thought in the topic whose threadRootId links it to the root message, so the feed can
        // show the thread's card.
        server.thoughts().create(other, node.topics[0].id, "the root", listOf(), listOf(), null).threadRootId = root.id
        signIn(me)
        val nodeScreen = open<NodeActivity>(NodeActivity.createIntent(app, node.id))
        // Collects a fragment and all of its nested child fragments, so a feed at any depth is
        // found.
        fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
        var feed: NodeThoughtListFragment? = null
        waitFor("the node's feed") {
            // The first feed fragment with a view is kept. The wait ends when its adapter holds
            // the single thought.
            feed = nodeScreen.supportFragmentManager.fragments.flatMap { it.tree() }.filterIsInstance<NodeThoughtListFragment>().firstOrNull { it.view != null }
            feed?.adapter?.items?.size == 1
        }
        var card: SemanticsNode? = null
        waitFor("the thread's card") {
            // Binds the feed's rows, then advances the looper and lays out each Compose root so
            // the card's semantics exist before the search.
            texts(feed!!.binding!!.recyclerView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val roots = nodeScreen.window.decorView.allViews.filterIsInstance<ViewRootForTest>().toList()
            roots.forEach { it.measureAndLayoutForTest() }
            // The card is the first node, across all roots, that shows the text.
            card = roots.firstNotNullOfOrNull { it.semanticsOwner.rootSemanticsNode.find("the root") }
            card != null
        }
        // Climbs from the text node to the nearest ancestor with a click action.
        while (card!!.config.getOrNull(SemanticsActions.OnClick) == null) card = card!!.parent
        card!!.config[SemanticsActions.OnClick].action!!.invoke()
        val thread = open<NodeThreadActivity>(nextStarted("the thread"))
        // getRootMessageId confirms that the thread opened for this root.
        assertEquals(root.id, thread.getRootMessageId())
        waitFor("its reply") { thread.recyclerView != null && texts(thread.recyclerView!!).contains("a reply") }
    }
}

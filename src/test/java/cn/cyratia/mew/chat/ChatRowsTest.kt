package cn.cyratia.mew.chat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import standin.ChatRoutes.Message
import cn.cyratia.mew.ui.chat.ChatInput
import cn.cyratia.mew.user.composeRoot
import cn.cyratia.mew.user.find
import cn.cyratia.mew.user.shows
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import app.util2.DateFormats
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.TimeZone

/** A topic's chat rows as the screen (320x470, native graphics) lays them out, the list at its own size. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRowsTest : ChatTestSupport() {
    /** Frames run, so the window lays the list out at its own size. */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun ObsaRixFragment.list() = (binding as FragmentObsaRixBinding).rvChat

    private fun ObsaRixFragment.bubbleOf(text: String): View? {
        val position = chatAdapter.data.indexOfFirst { it.message.content == text }
        return list().findViewHolderForAdapterPosition(position)?.itemView?.findViewById(R.id.fl_bubble)
    }

    private fun View.onScreen() = Rect().also { getGlobalVisibleRect(it) }

    @Test
    fun severalRowsFitAndAMessageArrivingBySocketIsScrolledIntoView() {
        for (i in 1..12) say(other, "hello $i")
        val chat = openChat()
        val list = chat.list()
        val layout = list.layoutManager as LinearLayoutManager
        waitFor("the newest message on the screen") { frames(); layout.findLastCompletelyVisibleItemPosition() == 11 }
        assertTrue(layout.findLastCompletelyVisibleItemPosition() - layout.findFirstCompletelyVisibleItemPosition() >= 3)
        // The text is drawn inside its bubble.
        val bubble = chat.bubbleOf("hello 12")!!
        assertTrue(bubble.onScreen().contains(bubble.findViewById<View>(R.id.tv_content_text)!!.onScreen()))

        say(other, "from the other side")
        waitFor("the new message scrolled into view") {
            frames()
            chat.chatAdapter.data.size == 13 && layout.findLastCompletelyVisibleItemPosition() == 12
        }
        assertTrue(list.onScreen().contains(chat.bubbleOf("from the other side")!!.onScreen()))
    }

    /** A row shows its author's avatar and name unless it follows the same author's message by five minutes or less. */
    @Test
    fun aMessageAfterAPauseShowsItsAuthorAgain() {
        say(other, "Morning count").createdAt -= 10 * 60 * 1000
        say(other, "Godwits back")
        say(other, "And a ruff")
        val chat = openChat()
        waitFor("the rows") { frames(); chat.bubbleOf("And a ruff")?.isShown == true }
        fun headerShown(text: String) = chat.list().findViewHolderForAdapterPosition(chat.chatAdapter.data.indexOfFirst { it.message.content == text })!!
            .itemView.let { it.findViewById<View>(R.id.ll_header)!!.isShown && it.findViewById<View>(R.id.fl_avatar)!!.isShown }
        assertEquals(listOf(true, true, false), listOf("Morning count", "Godwits back", "And a ruff").map(::headerShown))
    }

    /** A message's time counts days from local midnight: one from 07:00 today in UTC+8 shows its time, not yesterday. */
    @Test
    fun aMessageFromEarlierTodayIsDatedByItsTime() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            fun at(hour: Int) = Date.from(ZonedDateTime.of(2026, 12, 17, hour, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant())
            assertEquals("07:00", DateFormats.formatRelative(at(7), at(12)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** A tap dispatched to the window at a place in the view. */
    private fun View.tapAt(dx: Float, dy: Float) {
        val at = IntArray(2).also { getLocationInWindow(it) }
        val window = rootView
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + dx, at[1] + dy, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun assertOpensThreadOf(root: Message): Intent {
        val thread = nextStarted("the thread")
        assertEquals(NodeThreadActivity::class.java.name, thread.component!!.className)
        assertTrue(thread.extras!!.keySet().any { thread.extras!!.get(it) == root.id })
        return thread
    }

    /** The thread page draws the root and its replies between the header and the input bar at the bottom. */
    @Test
    fun aTapOnAMessagesBubbleOpensItsThreadDrawnAboveTheInputBar() {
        val root = say(other, "Who counted the avocets?")
        say(other, "Twelve at the sluice", root.id)
        say(other, "Nine more by the hide", root.id)
        val chat = openChat()
        waitFor("the root's bubble") { frames(); chat.bubbleOf(root.content)?.isShown == true }
        // A tap inside the bubble, by its corner in the text's padding (the text takes touches: it is long-clickable for the menu).
        chat.bubbleOf(root.content)!!.tapAt(4f, 4f)
        val thread = open<NodeThreadActivity>(assertOpensThreadOf(root))
        val window = thread.window.decorView
        fun draw() = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        // Each frame draws the window, as a screen does (Compose lays the list out again as it draws).
        waitFor("the root and the replies") { frames(); draw(); thread.shows(root.content) && thread.recyclerView?.childCount == 2 }
        val bitmap = draw()
        fun assertDrawn(what: String, r: Rect) {
            val colours = (r.left until r.right).flatMap { x -> (r.top until r.bottom).map { y -> bitmap.getPixel(x, y) } }.toSet()
            assertTrue("$what at $r is not drawn", !r.isEmpty && colours.size > 1)
        }
        fun View.inWindow() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val rootText = thread.composeRoot().find(root.content)!!.boundsInWindow
        assertDrawn("the root", Rect(rootText.left.toInt(), rootText.top.toInt(), rootText.right.toInt(), rootText.bottom.toInt()))
        val list = thread.recyclerView!!
        (0 until 2).forEach { assertDrawn("reply $it", list.getChildAt(it).findViewById<View>(R.id.tv_content_text)!!.inWindow()) }
        val input = window.allViews.filterIsInstance<ChatInput>().first().inWindow()
        assertTrue("the input bar $input is over the replies", input.top >= list.inWindow().bottom)
        assertEquals(thread.binding.composeView.inWindow().bottom, input.bottom)
    }

    /** A message's bubble shows its replies in order, a row each, with their count, which opens the thread. */
    @Test
    fun aMessagesThreadPreviewShowsItsRepliesAndOpensTheThread() {
        val two = say(other, "Who counted the avocets?")
        say(other, "Twelve at the sluice", two.id)
        say(other, "Nine more by the hide", two.id)
        val one = say(other, "Any godwits?")
        say(other, "Two on the mud", one.id)
        val chat = openChat()
        waitFor("both bubbles") { frames(); chat.bubbleOf(one.content)?.isShown == true && chat.bubbleOf(two.content)?.isShown == true }
        val list = chat.list().onScreen()
        fun drawnTexts(view: View) = view.allViews
            .filter { it is TextView && it.isShown && it.onScreen().let { r -> list.contains(r) && r.width() > 0 } }
            .map { (it as TextView).text.toString() }.toList()
        fun replies(bubble: View) = drawnTexts(bubble.findViewById<View>(R.id.ll_thread_message_replies_container)!!)
        val twoBubble = chat.bubbleOf(two.content)!!
        val link = twoBubble.findViewById<TextView>(R.id.tv_link_thread_message_view_all)!!
        assertEquals(listOf("Twelve at the sluice", "Nine more by the hide"), replies(twoBubble))
        assertEquals(listOf("查看回复 2"), drawnTexts(link))
        assertEquals(listOf("Two on the mud"), replies(chat.bubbleOf(one.content)!!))

        link.tapAt(link.totalPaddingLeft + link.layout.getLineWidth(0) / 2, link.totalPaddingTop + link.layout.height / 2f)
        assertOpensThreadOf(two)
    }
}

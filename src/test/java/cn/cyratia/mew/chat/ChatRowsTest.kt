package cn.cyratia.mew.chat

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Issue 20, item 2: a topic's chat rows as the screen (320x470, native graphics) lays them out, the list at its own size. */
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

    @Test
    fun aTapOnAMessagesBubbleOpensItsThread() {
        val root = say(other, "the root")
        say(other, "a reply", root.id)
        val chat = openChat()
        waitFor("the root's bubble") { frames(); chat.bubbleOf("the root")?.isShown == true }
        // A tap inside the bubble, by its corner in the text's padding (the text takes touches: it is long-clickable for the menu).
        val at = IntArray(2).also { chat.bubbleOf("the root")!!.getLocationInWindow(it) }
        val x = at[0] + 4f
        val y = at[1] + 4f
        val window = chat.requireActivity().window.decorView
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val thread = nextStarted("the thread")
        assertEquals(NodeThreadActivity::class.java.name, thread.component!!.className)
        assertTrue(thread.extras!!.keySet().any { thread.extras!!.get(it) == root.id })
    }
}

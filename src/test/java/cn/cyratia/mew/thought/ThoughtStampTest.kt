/*
 * Puts a stamp on a thought through the picker dialog and takes it back by tapping its chip. The
 * stamp list must load before the picker opens. The first stamp in the picker is the one tapped.
 * The server's reactions map for the thought is polled before the chip row is checked.
 */
package cn.cyratia.mew.thought

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.thought.ThoughtReactionLayout
import cn.cyratia.mew.ui.thought.ThoughtReactionView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Stamps on a thought from the picker, the chip's count and popup, a stamp toggled twice. */
@RunWith(AndroidJUnit4::class)
class ThoughtStampTest : ThoughtTestSupport() {
    /**
     * Only the direct children of row 0's reaction layout that are ThoughtReactionView count as
     * chips.
     */
    private fun RecyclerView.chips(): List<ThoughtReactionView> =
        row(0).findViewById<ThoughtReactionLayout>(R.id.layout_reactions)!!.children.filterIsInstance<ThoughtReactionView>().toList()

    @Test
    fun aStampFromThePickerCountsAndTappingItAgainTakesItBack() {
        val thought = server.thoughts().create(me, node.topics[0].id, "给我盖章", listOf(), listOf(), null)
        signIn()
        // The picker's item count is compared with this map below, so the map must be loaded
        // before the picker opens.
        waitFor("the stamps") { CoreAccess.core.stamps.getMap().isNotEmpty() }
        val list = openNodeFeed(1)
        val rv = list.binding!!.recyclerView
        rv.row(0).findViewById<View>(R.id.sl_reaction_add)!!.performClick()
        idle()
        val dialog = list.reactionDialog!!
        assertTrue(dialog.isShowing)
        val stamp = dialog.adapter.getItem(0)
        assertEquals(CoreAccess.core.stamps.getMap().size, dialog.adapter.itemCount)
        dialog.findViewById<RecyclerView>(R.id.rv_reactions)!!.row(0).performClick()

        // The reactions map is keyed by stamp id, and a size of 1 under that key means one user's
        // stamp.
        waitFor("the stamp on the server") { thought.reactions[stamp.id]?.size == 1 }
        waitFor("the chip") { rv.chips().size == 1 }
        assertEquals("1", rv.chips()[0].countText.text.toString())
        // it shows after a 50 ms pause, for 1.6 s
        waitFor("the popup over the chip") {
            // Each poll moves the main looper's clock on by 60 ms, more than the 50 ms pause, so
            // the delayed show runs without going far into its 1.6 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
            list.stampPopup?.popupWindow?.isShowing == true
        }
        assertEquals(stamp.name, list.stampPopup!!.view.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        rv.chips()[0].root.performClick()
        // Taking the stamp back removes its key from the map, so the lookup gives null rather than
        // an empty collection.
        waitFor("the stamp taken back") { thought.reactions[stamp.id] == null }
        waitFor("the chip gone") { rv.chips().isEmpty() }
    }
}

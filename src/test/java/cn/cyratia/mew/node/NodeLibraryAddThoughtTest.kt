/*
 * Adds a thought to a library entry from the thought's row menu in a node's feed, twice. The node
 * comes from ThoughtTestSupport and is given an early creation time. A shelf and an entry are made
 * on the server before signing in. The local addToClassics runs the whole flow: row menu, menu
 * item, entry selector dialog, pick and snackbar. The first run must store the thought id; the
 * second must be refused and leave the entry unchanged.
 */
package cn.cyratia.mew.node

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.thought.ThoughtTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.util.GregorianCalendar

/** A thought added to a library entry from its menu in an old node; adding it twice is refused (409). */
@RunWith(AndroidJUnit4::class)
class NodeLibraryAddThoughtTest : ThoughtTestSupport() {
    @Test
    fun aThoughtGoesIntoAnEntryChosenInTheSelectorAndASecondAddSaysItIsThere() {
        // GregorianCalendar months count from zero, so 4 is the fifth month.
        node.createdAt = GregorianCalendar(2022, 4, 31).timeInMillis
        val shelf = server.libraries().create(node.id, null, "Novels")
        val entry = server.libraries().create(node.id, shelf.id, "Classics")
        val thought = server.thoughts().create(me, node.topics[0].id, "收进图书馆", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        val screen = list.requireActivity()

        // Runs the full add flow once and waits for the snackbar to show says. The same steps
        // serve both the first add and the refused second one.
        fun addToClassics(says: String) {
            list.binding!!.recyclerView.row(0).findViewById<View>(R.id.btn_menu)!!.performClick()
            idle()
            tapMenu("添加此想法到图书馆")
            var selector: BaseDialog? = null
            // The latest dialog counts as the selector only if it is a showing BaseDialog that has
            // rv_my_node; also stores it in selector for the steps that follow.
            waitFor("the entry selector") { (ShadowDialog.getLatestDialog() as? BaseDialog)?.takeIf { it.isShowing && it.findViewById<View>(R.id.rv_my_node) != null }.also { selector = it } != null }
            val rows = selector!!.findViewById<RecyclerView>(R.id.rv_my_node)!!
            // The first shelf opens with its entries.
            assertEquals(listOf("Novels", "Classics"), texts(rows))
            // Row 0 is the shelf Novels and row 1 its entry Classics, so this picks the entry.
            rows.row(1).performClick()
            waitFor("the selector closed") { !selector!!.isShowing }
            waitFor("\"$says\" shown") { snackbarText(screen) == says }
        }

        addToClassics("成功添加想法至书架")
        assertEquals(listOf(thought.id), entry.thoughts)
        addToClassics("词条中已存在该想法")
        // After the second add the entry still holds the thought id once, with no duplicate.
        assertEquals(listOf(thought.id), entry.thoughts)
    }
}

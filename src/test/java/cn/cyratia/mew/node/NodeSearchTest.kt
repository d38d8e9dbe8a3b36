/*
 * Tests in-node search from the home's search bar. The landing screen lists the keywords, with a
 * management entry first for the owner. A keyword opens the search, which shows matching members
 * and pages of thoughts, and the test then adds, renames, deletes and reorders keywords in keyword
 * management. RecyclerViews are laid out by hand at a fixed size before rows are read or clicked,
 * because rows are found through findViewHolderForAdapterPosition. Every change is checked against
 * the server's keyword list and the visible rows.
 */
package cn.cyratia.mew.node

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.util2.DateFormats
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity
import cn.cyratia.mew.ui.thought.ThoughtListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date
import standin.Nodes
import standin.Snowflakes

/** In-node search from the node screen, its keywords and their management. */
@RunWith(AndroidJUnit4::class)
class NodeSearchTest : NodeTestSupport() {
    /**
     * Recreated before each test and owned by me, which makes me the manager who sees the
     * management entry.
     */
    private lateinit var node: Nodes.Node

    @Before
    fun newNode() {
        node = server.nodes().createNode(me, "Cats", null)
    }

    /**
     * Measures and lays out the view at 1080 by 1920 so that the RecyclerView creates view
     * holders; without this, findViewHolderForAdapterPosition can return null.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Opens the landing screen from the node home's search bar. */
    private fun openLanding(): NodeSearchLandingActivity {
        val screen = openNode(node)
        var home: NodeHomeFragment? = null
        // Polls until the first NodeHomeFragment has a binding, and stores that fragment in home
        // for the click that follows.
        waitFor("the node home") { screen.supportFragmentManager.fragments.filterIsInstance<NodeHomeFragment>().firstOrNull()?.binding.also { home = screen.supportFragmentManager.fragments.filterIsInstance<NodeHomeFragment>().firstOrNull() } != null }
        (home!!.binding as FragmentNodeHomeBinding).layoutNavigation.layoutSearch.performClick()
        return open(nextStarted("the search landing"))
    }

    @Test
    fun keywordsOpenTheSearchWhichListsMembersAndPagesOfThoughts() {
        val cat = server.accounts().create("catlover", "13800000002", "secret2")
        server.nodes().join(cat, node)
        server.search().addKeyword(node.id, "cat")
        server.search().addKeyword(node.id, "dog")
        // 25 thoughts match "cat". newest is the id of the last one created, which dates its row
        // below.
        val newest = (0 until 25).map { server.search().think(cat, node, "cat picture $it") }.last()
        server.search().think(me, node, "a dog")

        val landing = openLanding()
        // The node's owner manages it: the management entry comes first.
        waitFor("the keywords") { texts(landing.binding.rvTags) == listOf("关键词管理", "cat", "dog") }
        layOut(landing.binding.rvTags)
        // Position 0 is the management entry, so position 1 is the keyword "cat".
        landing.binding.rvTags.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val search = open<NodeSearchActivity>(nextStarted("the search"))
        assertEquals("cat", search.binding.layoutSearch.text)
        waitFor("the member found") { search.binding.rvMembers.visibility == View.VISIBLE && texts(search.binding.rvMembers).contains("catlover") }
        val thoughts = search.binding.rvThoughts
        val adapter = thoughts.adapter as ThoughtListAdapter
        // The first page holds 20 of the 25 matching thoughts.
        waitFor("the first page") { adapter.items.size == 20 }
        layOut(thoughts)
        // Each row is dated by the thought's last reply: here the newest one's own time.
        val time = DateFormats.formatRelative(Date((newest.toLong() shr 22) + Snowflakes.EPOCH))
        assertTrue(texts(thoughts).toString(), texts(thoughts).contains(time) && texts(thoughts).none { it.startsWith("2020-12-01") })
        // Scrolling to the last row and laying the list out again binds it, which asks for the
        // next page.
        thoughts.scrollToPosition(adapter.itemCount - 1)
        layOut(thoughts)
        // 20 on the first page plus 5 on the second makes 25.
        waitFor("the next page") { adapter.items.size == 25 }
        layOut(thoughts)
        // "cat picture 0" is the oldest thought, so it appears only after the second page has
        // loaded.
        assertTrue(texts(thoughts).toString(), texts(thoughts).contains("cat picture 0"))

        // A typed word that matches nothing shows the search's empty state.
        search.binding.layoutSearch.input.setText("zebra")
        search.binding.layoutSearch.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The wait needs both an empty adapter and the empty-state text in the list.
        waitFor("the empty state") { adapter.items.isEmpty() && texts(thoughts).contains("没有找到相关想法") }
    }

    private fun RecyclerView.row(position: Int): View {
        // Lays the list out first so that the view holder at that position exists.
        layOut(this)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The manager's landing shows the management entry first; it opens keyword management. */
    private fun openManage(): NodeSearchKeywordManageActivity {
        val landing = openLanding()
        waitFor("the management entry") { texts(landing.binding.rvTags).firstOrNull() == "关键词管理" }
        // Row 0 is the management entry, which only the manager sees first.
        landing.binding.rvTags.row(0).performClick()
        return open(nextStarted("keyword management"))
    }

    /**
     * Reads the keyword words in the order the server returns them, which the tests compare
     * against.
     */
    private fun serverKeywords() = server.search().keywords(node.id).map { it.content }

    @Test
    fun aManagerAddsRenamesAndDeletesKeywords() {
        val manage = openManage()
        val b = manage.binding
        for (word in listOf("cat", "dog", "owl")) {
            // Each keyword is added in turn, and the wait checks that it is the server's last
            // keyword and that it shows in the list.
            b.etInput.setText(word)
            b.btnAddOrSubmit.performClick()
            waitFor("$word added") { serverKeywords().lastOrNull() == word && texts(b.rvKeywords).contains(word) }
        }
        // Each row shows its 1-based number and then the word, so three keywords give six texts.
        assertEquals(listOf("1", "cat", "2", "dog", "3", "owl"), texts(b.rvKeywords))

        // Clicking row 1 ("dog") puts it in the input, and submitting renames it in place to
        // "hound".
        b.rvKeywords.row(1).performClick()
        assertEquals("dog", b.etInput.text.toString())
        b.etInput.setText("hound")
        b.btnAddOrSubmit.performClick()
        waitFor("the rename") { serverKeywords() == listOf("cat", "hound", "owl") && texts(b.rvKeywords).contains("hound") }

        // Row 2 is now "owl", and deleting it leaves "cat" and "hound", numbered 1 and 2.
        b.rvKeywords.row(2).performClick()
        b.btnDelete.performClick()
        waitFor("the delete") { serverKeywords() == listOf("cat", "hound") && texts(b.rvKeywords) == listOf("1", "cat", "2", "hound") }
    }

    /** A drag moves one keyword; saving sends every position, and the landing shows the new order. */
    @Test
    fun aDraggedKeywordKeepsItsPlaceAfterSaving() {
        listOf("a", "b", "c").forEach { server.search().addKeyword(node.id, it) }
        val manage = openManage()
        val b = manage.binding
        waitFor("the keywords") { texts(b.rvKeywords) == listOf("1", "a", "2", "b", "3", "c") }
        // Sort mode enables dragging through the adapter's draggableModule.
        b.btnSort.performClick()
        val drag = manage.keywordAdapter.draggableModule
        layOut(b.rvKeywords)
        // Position 2 holds "c", which is dragged onto position 0.
        val last = b.rvKeywords.findViewHolderForAdapterPosition(2)!!
        drag.onItemDragStart(last)
        drag.onItemDragMoving(last, b.rvKeywords.findViewHolderForAdapterPosition(0)!!)
        drag.onItemDragEnd(last)
        // Saving sends the new order, and the server stores zero-based positions: c gets 0, a gets
        // 1, b gets 2.
        b.btnSave.performClick()
        waitFor("the saved order") { serverKeywords() == listOf("c", "a", "b") }
        assertEquals(listOf(1, 2, 0), listOf("a", "b", "c").map { w -> server.search().keywords(node.id).first { it.content == w }.position })
        // The rows are renumbered after the save, giving "c" the number 1.
        waitFor("the rows renumbered") { texts(b.rvKeywords) == listOf("1", "c", "2", "a", "3", "b") }
    }
}

/*
 * Tests a node's library tab and entry screen against the in-test server, as the node's owner.
 * oldNode gives every test a node with an early creation time. library() selects the 图书馆 tab and
 * returns its fragment, and tapMenu clicks a titled row in the latest MenuDialog. Each step acts
 * through the UI, then checks the server through libraries() or the entry object, then checks the
 * list shown. Editors are taken from the next started intent in the order the screens open them.
 */
package cn.cyratia.mew.node

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.profile.MenuItem2
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.databinding.FragmentNodeLibBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryAdapter
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.Nodes
import java.io.File
import java.util.GregorianCalendar

/**
 * In the library tab of a node from before 2022-06-01 its owner creates, renames and deletes a
 * shelf and creates an entry; an entry's thoughts come newest first in pages; a thought is moved out of the
 * entry, which is edited with an uploaded icon and deleted.
 */
@RunWith(AndroidJUnit4::class)
class NodeLibraryShelfTest : NodeTestSupport() {
    /**
     * Set by oldNode before each test, so every test works on its own node.
     */
    private lateinit var node: Nodes.Node

    @Before
    fun oldNode() {
        node = server.nodes().createNode(me, "Elders", null)
        // Months count from zero, so 4 is the fifth month; this places the node before the cutoff
        // named in the class comment.
        node.createdAt = GregorianCalendar(2022, 4, 31).timeInMillis
    }

    /**
     * Finds the tab whose custom view's tv_title reads 图书馆, selects it, then waits for a
     * NodeLibraryFragment that has a view. titles is a lambda, so each wait reads the tabs afresh.
     */
    private fun NodeActivity.library(): NodeLibraryFragment {
        val tabs = (binding as ActivityNodeBinding).tlNodeTabBar
        val titles = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.tv_title)?.text?.toString() } }
        waitFor("the library tab") { "图书馆" in titles() }
        tabs.getTabAt(titles().indexOf("图书馆"))!!.select()
        var found: NodeLibraryFragment? = null
        waitFor("the library") {
            found = supportFragmentManager.fragments.filterIsInstance<NodeLibraryFragment>().firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    private fun NodeLibraryFragment.rows() = (binding as FragmentNodeLibBinding).rvCategories

    /**
     * Reads the node's shelves and entries straight from the server, to check what the screens
     * sent.
     */
    private fun libraries() = server.libraries().list(node.id)

    /**
     * Takes the latest dialog as a MenuDialog and clicks the row whose MenuItem2 title matches.
     * The idle calls first let the menu open, then let the chosen action run.
     */
    private fun tapMenu(title: String) {
        idle()
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        val position = (0 until menu.adapter.itemCount).indexOfFirst { (menu.adapter.getItem(it) as MenuItem2).title == title }
        menu.recyclerView!!.itemView(position).performClick()
        idle()
    }

    @Test
    fun theOwnerCreatesRenamesAndDeletesAShelfAndCreatesItsFirstEntry() {
        val library = openNode(node).library()
        (library.binding as FragmentNodeLibBinding).tvCreateShelf.performClick()
        val create = open<NodeLibraryEditShelfActivity>(nextStarted("the new shelf's editor"))
        // The action button stays disabled until the input holds text.
        assertFalse(create.actionButton.isEnabled)
        create.binding.etInput.setText("Novels")
        assertTrue(create.actionButton.isEnabled)
        create.actionButton.performClick()
        waitFor("the shelf on the server") { libraries().map { it.name } == listOf("Novels") }

        // A new shelf goes on to its first entry.
        val entry = open<NodeLibraryEditEntryActivity>(nextStarted("the new entry's editor"))
        assertEquals("新建词条", entry.binding.tvTitle.text.toString())
        entry.binding.etTitle.setText("Classics")
        entry.binding.etDescription.setText("old books")
        entry.doneButton.performClick()
        waitFor("the entry on the server") { libraries().size == 2 }
        // The destructuring expects the server to list the shelf before its entry.
        val (shelf, classics) = libraries()
        assertEquals(listOf(shelf.id, "Classics", "old books"), listOf(classics.parentId, classics.name, classics.description))
        waitFor("the editors closed") { create.isFinishing && entry.isFinishing }
        waitFor("the shelf and its entry listed") { texts(library.rows()).containsAll(listOf("Novels", "Classics")) }

        // A long press on the shelf renames it ...
        library.rows().itemView(0).performLongClick()
        tapMenu("修改书架名称")
        val rename = open<NodeLibraryEditShelfActivity>(nextStarted("the shelf's editor"))
        assertEquals("Novels", rename.binding.etInput.text.toString())
        rename.binding.etInput.setText("Fiction")
        rename.actionButton.performClick()
        waitFor("the new name on the server") { shelf.name == "Fiction" }
        waitFor("the new name listed") { "Fiction" in texts(library.rows()) && "Novels" !in texts(library.rows()) }

        // ... or deletes it with its entries, once confirmed.
        library.rows().itemView(0).performLongClick()
        tapMenu("删除书架")
        // confirm is the button of the confirmation dialog that the delete menu item opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        // Deleting the shelf removes its entry as well, leaving the library empty.
        waitFor("the shelf gone from the server") { libraries().isEmpty() }
        waitFor("the shelf gone from the list") { texts(library.rows()).none { it == "Fiction" || it == "Classics" } }
    }

    @Test
    fun anEntryShowsItsThoughtsNewestFirstInPagesLosesOneIsEditedWithAnIconAndDeleted() {
        val shelf = server.libraries().create(node.id, null, "Novels")
        val entry = server.libraries().create(node.id, shelf.id, "Classics")
        // Creates 25 thoughts in order, 想法 0 to 想法 24, and their ids keep that order.
        val ids = (0 until 25).map { server.thoughts().create(me, node.topics[0].id, "想法 $it", listOf(), listOf(), null).id }
        entry.thoughts.addAll(ids)
        entry.thoughtCount = ids.size
        val library = openNode(node).library()
        waitFor("the entry listed") { "Classics" in texts(library.rows()) }
        val row = (library.rows().adapter as NodeLibraryAdapter).data.indexOfFirst { it.itemType == 2 }
        library.rows().itemView(row).performClick()

        val page = open<NodeLibraryEntryActivity>(nextStarted("the entry"))
        val list = page.binding.rvLibEntryThoughts
        fun statuses() = page.thoughtAdapter.data.mapNotNull { (it as app.library.NodeLibraryThoughtItem).model?.status }
        // The first page holds 20 thoughts, newest first, from 想法 24 down to 想法 5.
        waitFor("the first page") { statuses().size == 20 }
        assertEquals((24 downTo 5).map { "想法 $it" }, statuses())
        assertEquals("Classics", page.binding.tvEntryName.text.toString())
        assertEquals("25 项内容", page.binding.tvThoughtCount.text.toString())
        // Scrolling to the last row asks for the next page, which is the last.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        list.scrollToPosition(19)
        list.layout(0, 0, 1080, 600)
        list.scrollBy(0, 1)
        // The second page adds the last five, 想法 4 down to 想法 0, making 25 rows.
        waitFor("the second page") { statuses().size == 25 && page.thoughtAdapter.data.size == 25 }
        assertEquals((24 downTo 0).map { "想法 $it" }, statuses())
        // A tapped thought opens its page.
        list.itemView(2).performClick()
        // Row 2 holds 想法 22, so its page URL ends with ids[22].
        assertTrue(nextStarted("the thought's page").getStringExtra("url")!!.endsWith("/thoughts/${ids[22]}"))

        // The manager's option on a row moves that thought out of the entry.
        list.itemView(0).findViewById<View>(R.id.btn_thought_option)!!.performClick()
        tapMenu("将内容移出词条")
        waitFor("the thought out on the server") { ids[24] !in entry.thoughts }
        waitFor("the thought out of the list") { statuses().first() == "想法 23" && statuses().size == 24 }
        waitFor("the new count") { page.binding.tvThoughtCount.text.toString() == "24 项内容" }

        // Editing the entry: a new name and an uploaded icon.
        page.binding.actionBar.barLayoutActionsRight.getChildAt(0).performClick()
        val edit = open<NodeLibraryEditEntryActivity>(nextStarted("the entry's editor"))
        assertEquals("Classics", edit.binding.etTitle.text.toString())
        edit.binding.etTitle.setText("Old books")
        edit.binding.layoutAlbum.performClick()
        // A five-byte temp file is passed straight to the picker's result listener, without using
        // the picker's UI. Its size is checked again on the uploaded media.
        val image = File.createTempFile("icon", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = image.path; realPath = image.path }))
        waitFor("the icon uploaded") { edit.viewModel.coverUrl.value != null && edit.doneButton.isEnabled }
        edit.doneButton.performClick()
        waitFor("the entry saved") { entry.name == "Old books" && entry.icon != null }
        // The stored media's totalBytes must equal the file's 5 bytes.
        assertEquals(5, (server.thoughts().media(entry.icon)["totalBytes"] as Number).toInt())
        waitFor("the editor closed") { edit.isFinishing }
        waitFor("the new name shown") { page.binding.tvEntryName.text.toString() == "Old books" }

        // The entry's menu deletes it, once confirmed, and the entry screen closes.
        page.binding.actionBar.barLayoutActionsRight.getChildAt(1).performClick()
        tapMenu("删除词条")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        // Once the entry is gone, only the shelf remains on the server.
        waitFor("the entry gone from the server") { libraries().map { it.id } == listOf(shelf.id) }
        waitFor("the entry screen closed") { page.isFinishing }
        waitFor("the entry gone from the list") { "Old books" !in texts(library.rows()) && "Novels" in texts(library.rows()) }
    }
}

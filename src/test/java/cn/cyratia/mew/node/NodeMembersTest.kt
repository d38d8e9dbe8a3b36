/*
 * Drives the node member list from the node home's member count through following and unfollowing,
 * keyword search, the profile card, leaving the node from one's own row, and cursor paging.
 * openMembers waits until the header shows the server's member count before it taps it, then
 * launches the started list activity. The RecyclerView helpers find rows by the text of tv_name,
 * and they bind each row through itemView, so every read happens against views that are actually
 * laid out. Each check polls both the server's state and the visible rows.
 */
package cn.cyratia.mew.node

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.databinding.ActivityNodeMemberListBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The member list with paging and search, following, the profile card, and leaving the node from my own row. */
@RunWith(AndroidJUnit4::class)
class NodeMembersTest : NodeTestSupport() {

    /**
     * The wait compares the header with the size of the server's member map, so the tap only
     * happens once the header has loaded; the click starts the member list, and nextStarted
     * returns the intent that open then launches.
     */
    private fun openMembers(node: standin.Nodes.Node): NodeMemberListActivity {
        val home = openNode(node).home()
        waitFor("the member count") { home.b().layoutHeader.tvMemberCount.text.toString() == node.members.size.toString() }
        home.b().layoutHeader.tvMemberCount.performClick()
        return open(nextStarted("the member list"))
    }

    private fun NodeMemberListActivity.list() = (binding as ActivityNodeMemberListBinding).rvMembers

    /**
     * Scans every adapter position for the first row whose tv_name equals the name; first throws
     * if no row matches, which fails the test instead of returning a wrong row.
     */
    private fun RecyclerView.row(name: String): View {
        val index = (0 until adapter!!.itemCount).first { itemView(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() == name }
        return itemView(index)
    }

    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map { itemView(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }

    @Test
    fun membersAreFollowedSearchedAndShowTheirCard() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val friend = server.accounts().create("friend", "13900000002", "secret1")
        val node = server.nodes().createNode(owner, "Kites", null)
        server.nodes().join(friend, node)
        server.nodes().join(me, node)
        val members = openMembers(node)
        val list = members.list()
        // Three members: the owner, who created the node, plus the friend and me, who joined.
        waitFor("the members") { list.adapter!!.itemCount == 3 }
        assertEquals(setOf(owner.name, friend.name, me.name), list.names().toSet())

        // The same button toggles. The first click must make the server record the follow and show
        // "已关注", and the second must undo it and show "关注" again.
        list.row(friend.name).findViewById<View>(R.id.btn_follow)!!.performClick()
        waitFor("the follow") { server.relations().following(me.id, friend.id) }
        waitFor("the followed row") { list.row(friend.name).findViewById<TextView>(R.id.btn_follow)!!.text.toString() == "已关注" }
        list.row(friend.name).findViewById<View>(R.id.btn_follow)!!.performClick()
        waitFor("the unfollow") { !server.relations().following(me.id, friend.id) }
        waitFor("the unfollowed row") { list.row(friend.name).findViewById<TextView>(R.id.btn_follow)!!.text.toString() == "关注" }

        val search = (members.binding as ActivityNodeMemberListBinding).etSearchInput
        // "frie" matches only the friend's name, so a single row is expected after the search
        // action.
        search.setText("frie")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search result") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(friend.name), list.names())

        // Tapping the only remaining row opens the friend's profile card, where the role label for
        // a plain member is checked.
        list.itemView(0).performClick()
        val card = members.profileCard()
        assertEquals(friend.name, card.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("成员", card.findViewById<TextView>(R.id.tv_role)!!.text.toString())
    }

    @Test
    fun leavingFromMyOwnRowReturnsHomeWithoutTheNode() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Harriers", null)
        server.nodes().join(me, node)
        val members = openMembers(node)
        val list = members.list()
        waitFor("the members") { list.adapter!!.itemCount == 2 }
        // The owner's row hides its option button, while my own row shows one, and clicking that
        // button opens the exit dialog.
        assertEquals(View.GONE, list.row(owner.name).findViewById<View>(R.id.btn_option)!!.visibility)
        list.row(me.name).findViewById<View>(R.id.btn_option)!!.performClick()
        idle()
        // Confirming leaves the node, and the wait passes only once my id is gone from the
        // server's member map.
        members.exitDialog.findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the exit") { !node.members.containsKey(me.id) }
        val next = nextStarted("home")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The started intent is built into a real MainActivity, so the test can check that the
        // node is missing from the grid of my nodes.
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val grid = (home.binding as ActivityMainBinding).layoutBody.rvMyNodes
        assertFalse((grid.adapter as BaseQuickAdapter<*, *>).data.any { (it as cn.cyratia.mew.core.models.Node).id == node.id })
    }

    /** Paging to the end: 50 a page by next_cursor, until the cursor runs out. */
    @Test
    fun theListPagesToTheEnd() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Crowds", null)
        server.nodes().join(me, node)
        // The owner, me and 58 new accounts make 60 members. At 50 a page, that is a first page of
        // 50 and a second page of 10.
        for (i in 1..58) server.nodes().join(server.accounts().create("member$i", "1370000%04d".format(i), "secret1"), node)
        val members = openMembers(node)
        val list = members.list()
        waitFor("the first page") { list.adapter!!.itemCount >= 50 }
        // Binding the last row is what asks for the next page, so it is repeated inside the wait
        // until the count reaches 60.
        list.itemView(list.adapter!!.itemCount - 1)
        waitFor("the last page") { list.itemView(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 60 }
        // Sixty distinct names show that the second page did not repeat rows from the first.
        assertEquals(60, list.names().toSet().size)
        idle()
        // After idling, the count is still 60, which shows that no further page was requested once
        // the cursor ran out.
        assertEquals(60, list.adapter!!.itemCount)

        // After a search is cleared, the list pages to the end again from its first page.
        val search = (members.binding as ActivityNodeMemberListBinding).etSearchInput
        // "member1" matches member1 and member10 to member19, which is the 11 rows expected.
        search.setText("member1")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the search result") { list.adapter!!.itemCount == 11 }
        (members.binding as ActivityNodeMemberListBinding).btnSearchClear.performClick()
        // Clearing the search reloads from the first page of 50, and binding the last row again
        // must page back up to all 60.
        waitFor("the first page again") { list.adapter!!.itemCount == 50 }
        waitFor("the last page again") { list.itemView(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 60 }
    }
}

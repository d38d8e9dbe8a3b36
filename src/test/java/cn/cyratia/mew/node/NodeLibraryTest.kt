/*
 * Checks through the node screen that a node whose createdAt is moved back before the cutoff in
 * the class comment gets the library tab, that selecting that tab lists a shelf and its child
 * shelf, and that a node left with its creation time does not get the tab. A user is created
 * before each test. The test signs in, opens each node by id, and reads the tab titles from each
 * tab's custom view once the tab bar has more than one tab.
 */
package cn.cyratia.mew.node

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.databinding.FragmentNodeLibBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.Account
import java.util.GregorianCalendar

/** A node created before 2022-06-01 has the library tab, which lists its shelves and entries. */
@RunWith(AndroidJUnit4::class)
class NodeLibraryTest : AppTestSupport() {
    /**
     * Set again by newUser before each test, so every test signs in with a newly created account.
     */
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("user1", "13800000001", "secret1")
    }

    private fun signIn() {
        signIn(me)
    }

    private fun openNode(nodeId: String): NodeActivity = open(NodeActivity.createIntent(app, nodeId))

    /**
     * Titles come from each tab's custom view and its tv_title; mapNotNull drops tabs that have
     * neither, so a title's index in the list can differ from its tab position.
     */
    private fun NodeActivity.tabTitles(): List<String> {
        val tabs = (binding as ActivityNodeBinding).tlNodeTabBar
        // Waits for more than one tab because the bar is filled after the node loads, and reading
        // it earlier would return too few titles.
        waitFor("the node's tabs") { tabs.tabCount > 1 }
        return (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun onlyANodeFromBeforeJune2022HasTheLibraryWithItsShelves() {
        val fresh = server.nodes().createNode(me, "Fresh", null)
        val old = server.nodes().createNode(me, "Elders", null)
        // Calendar months start at 0, so month 4 is May and this date falls on the last day before
        // the cutoff.
        old.createdAt = GregorianCalendar(2022, 4, 31).timeInMillis
        val shelf = server.libraries().create(old.id, null, "Novels")
        // The first shelf's id is passed as the parent, so "Classics" sits under "Novels" and both
        // names must appear in the list.
        server.libraries().create(old.id, shelf.id, "Classics")

        signIn()
        val screen = openNode(old.id)
        val titles = screen.tabTitles()
        // Only the first three titles are compared, so tabs after the library do not affect this
        // check.
        assertEquals(listOf("中枢", "基建", "图书馆"), titles.take(3))
        val tabs = (screen.binding as ActivityNodeBinding).tlNodeTabBar
        tabs.getTabAt(2)!!.select()
        waitFor("the shelves") {
            // The fragment manager can hold more than one library fragment, so the one that has a
            // view is used.
            val library = screen.supportFragmentManager.fragments.filterIsInstance<NodeLibraryFragment>().firstOrNull { it.view != null }
            library != null && texts((library.binding as FragmentNodeLibBinding).rvCategories).containsAll(listOf("Novels", "Classics"))
        }
        screen.finish()

        // The fresh node keeps the creation time the server gave it, so it has no library tab.
        assertEquals(false, openNode(fresh.id).tabTitles().contains("图书馆"))
    }
}

/*
 * Tests node home's pull to refresh, the member filter driven by active members, the mod list's
 * effect on the pin tab, strip and upgrade badge, and the header's layout. Nodes are built on the
 * in-test server, sometimes with hand-added mod maps, and opened with openNode(node).home().
 * Private helpers find the visible thought list and read row status texts. Server-side objects are
 * changed after the screen loads, so only a real reload or reopen can show the new values. The
 * upgrade test goes through Robolectric's record of started activities and feeds a result back
 * into the node screen.
 */
package cn.cyratia.mew.node

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.node.home.NodeActiveMemberItem
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.widgets.MemberAvatar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.Nodes

/** Node home's pull to refresh, one member's thoughts, the node's mods and the upgrade badge, and what its header draws. */
@RunWith(AndroidJUnit4::class)
class NodeHomeTest : NodeTestSupport() {
    /**
     * Waits until some child NodeThoughtListFragment has a view and at least one item, then
     * returns the first such fragment that has a view. Filtering on view skips fragments whose
     * views are not created.
     */
    private fun NodeHomeFragment.allList(): NodeThoughtListFragment {
        waitFor("the thought list") { childFragmentManager.fragments.any { it is NodeThoughtListFragment && it.view != null && it.adapter.items.isNotEmpty() } }
        return childFragmentManager.fragments.filterIsInstance<NodeThoughtListFragment>().first { it.view != null }
    }

    /**
     * Reads the tv_status text of the row at position. The !! calls fail the test at once if the
     * binding or the view is absent.
     */
    private fun NodeThoughtListFragment.status(position: Int) =
        binding!!.recyclerView.itemView(position).findViewById<TextView>(R.id.tv_status)!!.text.toString()

    /**
     * Appends one mod map to the node's mods, with maxLevel fixed at 3 and an id made from the
     * node id and name; for example, node 7 and pin give the id 7pin. The mods test gives pin
     * level 0 for a node without the pin module.
     */
    private fun Nodes.Node.mod(name: String, level: Int, upgradable: Boolean) =
        mods.add(mapOf("id" to "$id$name", "modName" to name, "level" to level, "maxLevel" to 3, "upgradable" to upgradable))

    @Test
    fun pullingToRefreshReloadsTheShownThoughtsAndStops() {
        val node = server.nodes().createNode(me, "Moles", null)
        val thought = server.thoughts().create(me, node.topics[0].id, "旧的", listOf(), listOf(), null)
        val home = openNode(node).home()
        val list = home.allList()
        assertEquals("旧的", list.status(0))
        // Changing the server-side status after the first load means only a real reload can show
        // 新的.
        thought.status = "新的"
        // The list pages on as it is drawn; a pull while a page loads is not taken.
        waitFor("the list's pages") { list.viewModel.noMoreData.value == true }
        // autoRefresh starts the pull in code. The test then waits for both the new row and for
        // isRefreshing to fall, so a refresh that reloads but never stops still fails.
        home.b().refreshLayout.autoRefresh()
        waitFor("the reloaded row") { list.status(0) == "新的" }
        waitFor("the indicator stopped") { !home.b().refreshLayout.isRefreshing }
    }

    /** Picking an active member shows that member's thoughts over the pager; the deselect mark goes back to the tab. */
    @Test
    fun pickingAnActiveMemberShowsTheirThoughtsUntilDeselected() {
        val friend = server.accounts().create("friend", "13900000002", "secret1")
        val node = server.nodes().createNode(me, "Shrews", null)
        server.nodes().join(friend, node)
        server.thoughts().create(me, node.topics[0].id, "我的", listOf(), listOf(), null)
        val theirs = server.thoughts().create(friend, node.topics[0].id, "朋友的", listOf(), listOf(), null)
        val home = openNode(node).home()
        waitFor("both thoughts") { home.allList().adapter.items.size == 2 }
        waitFor("the active members") { home.activeMemberAdapter.data.size == 2 }
        // The friend's row is found by userId rather than by position, so the test does not depend
        // on the order of active members.
        val row = home.activeMemberAdapter.data.indexOfFirst { (it as NodeActiveMemberItem).member.userId == friend.id }
        // The click goes to the avatar's buttonView, not to the row itself.
        home.b().rvActiveMembers.itemView(row).findViewById<MemberAvatar>(R.id.view_avatar)!!.buttonView.performClick()
        waitFor("the member's page") { home.childFragmentManager.fragments.any { it is NodeMemberThoughtListFragment && it.view != null } }
        val page = home.childFragmentManager.fragments.filterIsInstance<NodeMemberThoughtListFragment>().single()
        // The id list is compared exactly, so the page must hold the friend's thought and not
        // mine.
        waitFor("the member's thoughts") { page.adapter.items.map { it.id } == listOf(theirs.id) }
        assertEquals(View.VISIBLE, home.b().flThoughtMember.visibility)
        assertEquals(friend.name, page.headerView().findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // iv_deselect is on the same active-member row. idle lets the hide finish before the
        // visibility check.
        home.b().rvActiveMembers.itemView(row).findViewById<View>(R.id.iv_deselect)!!.performClick()
        idle()
        assertEquals(View.GONE, home.b().flThoughtMember.visibility)
        // Tab 1 is selected again after deselecting. In the mods test, tab 0 is the pin tab.
        assertEquals(1, home.b().tlTabLayout.selectedTabPosition)
    }

    /** Without the pin module the pin tab and the strip go; the active-member module keeps its row. */
    @Test
    fun theNodesModsDecideThePinTabTheStripAndTheActiveMembers() {
        val node = server.nodes().createNode(me, "Voles", null)
        // A pin is still put on the server, so a hidden strip must come from the pin module's
        // level 0 and not from an empty pin list.
        node.mod("base", 1, false)
        node.mod("pin", 0, false)
        node.mod("activeMember", 1, false)
        server.nodeScreens().pin(me, node, "1001", "RED", "HOT", "Rules")
        val home = openNode(node).home()
        waitFor("the active members") { home.b().rvActiveMembers.visibility == View.VISIBLE }
        assertEquals(View.GONE, home.b().rvPins.visibility)
        assertEquals(View.GONE, home.b().tlTabLayout.getTabAt(0)!!.view.visibility)
        // With the pin tab hidden, the tab layout selects position 1.
        assertEquals(1, home.b().tlTabLayout.selectedTabPosition)
    }

    /** The owner sees the badge for an upgradable mod; coming back from the upgrade page clears it and reopens the node. */
    @Test
    fun anUpgradableModBadgesTheHeaderUntilTheUpgradePageReturns() {
        val node = server.nodes().createNode(me, "Stoats", null)
        node.mod("base", 1, false)
        // Only pin is upgradable. It keeps level 1, so the strip still shows, and me created the
        // node, so the header is seen by its owner.
        node.mod("pin", 1, true)
        node.mod("activeMember", 1, false)
        server.nodeScreens().pin(me, node, "1001", "RED", "HOT", "Rules")
        val screen = openNode(node)
        val home = screen.home()
        val badge = home.b().layoutHeader.notificationNodeUpgradable
        waitFor("the badge") { badge.visibility == View.VISIBLE }
        waitFor("the strip") { home.b().rvPins.visibility == View.VISIBLE }

        home.b().layoutHeader.btnUpgrade.performClick()
        // Robolectric records the launch made for a result. receiveResult then hands RESULT_OK
        // back to the node screen, as the upgrade page would on closing.
        val upgrade = shadowOf(screen).nextStartedActivityForResult
        assertEquals("/n/${node.id}/upgrade", upgrade.intent.getStringExtra("intent_url"))
        shadowOf(screen).receiveResult(upgrade.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(View.GONE, badge.visibility)
        // After RESULT_OK the screen hides the badge and finishes itself. The reopened
        // NodeActivity is taken from the next started intent and wrapped by tabs before home is
        // read.
        assertTrue(screen.isFinishing)
        val again = tabs(open<NodeActivity>(nextStarted("the node reopened"))).home()
        waitFor("the mods read again") { again.b().rvPins.visibility == View.VISIBLE && again.b().layoutHeader.tvNodeName.text.toString() == "Stoats" }
        assertEquals(View.GONE, again.b().layoutHeader.notificationNodeUpgradable.visibility)
    }

    /** The header's texts are drawn whole and apart, under neither the bar nor the publish button, and every active member's avatar shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeaderTextsAndEveryActiveMemberAreDrawnUncovered() {
        // Runs under native graphics so that layout yields real sizes for the rect checks below.
        val node = server.nodes().createNode(me, "Martens", null)
        // Two accounts join, ibex with phone 13900000000 and lynx with 13900000001. With me that
        // makes 3, the member count and the avatar count awaited next.
        for ((i, name) in listOf("ibex", "lynx").withIndex()) server.nodes().join(server.accounts().create(name, "1390000000$i", "secret1"), node)
        val home = openNode(node).home()
        val b = home.b()
        val h = b.layoutHeader
        // The text, count, button and row count arrive separately, so one wait covers them all
        // before anything is measured.
        waitFor("the header and members") {
            h.tvRecruitText.text.isNotEmpty() && h.tvMemberCount.text.toString() == "3" && b.fabPublish.isShown && b.rvActiveMembers.childCount == 3
        }
        // drawn returns a view's on-screen rect. It fails unless the view is shown, has positive
        // width, and has a global visible rect of the view's own size, so nothing clips it.
        fun drawn(v: View) = Rect().also { assertTrue(v.isShown && v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height && v.width > 0) }
        val texts = listOf(h.tvNodeName, h.tvMemberCount, h.tvNodeLink, h.tvRecruitText, b.layoutNavigation.tvNodeName).map(::drawn)
        val fab = drawn(b.fabPublish)
        val bar = drawn(b.layoutNavigation.root)
        // Each text is paired with every later text and with the button, so each pair is tried
        // once. The first four texts, the header's, are also paired with the navigation bar, whose
        // own name text lies inside it. Five texts give 10 text pairs, 5 button pairs and 4 bar
        // pairs, 19 in all.
        val pairs = texts.flatMapIndexed { i, r -> (texts.drop(i + 1) + fab).map { r to it } } + texts.take(4).map { it to bar }
        // Rect.intersects needs a shared area, so rects that only touch at an edge pass.
        pairs.forEach { (r, other) -> assertFalse("$r overlaps $other", Rect.intersects(r, other)) }
        (0 until 3).forEach { drawn(b.rvActiveMembers.getChildAt(it).findViewById<View>(R.id.view_avatar)!!) }
    }
}

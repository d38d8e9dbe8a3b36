/*
 * Tests the node screen and its home tab: tab tags, the notification drawer, the realtime
 * subscription and rename updates, a guest's blocked tab, the header for each role, and where each
 * home button leads. Most tests open a node through openNode and then read its home fragment.
 * Further nodes in the same test are opened through tabs(open(...)). Results come from the
 * server's state, adapter data, view visibility and texts, and the intent started by each click.
 */
package cn.cyratia.mew.node

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ZonePermission
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity
import cn.cyratia.mew.ui.node.invite.NodeInviteActivity
import cn.cyratia.mew.ui.node.manage.NodeManageWebViewActivity
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import cn.cyratia.mew.ui.node.search.NodeSearchLandingActivity
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The node screen (tabs, subscription, realtime updates, the guest's dialog) and its home tab. */
@RunWith(AndroidJUnit4::class)
class NodeScreenTest : NodeTestSupport() {
    /**
     * Returns the tags of the tabs rather than their titles, so the checks compare the tag values.
     */
    private fun NodeActivity.tabTitles() = (binding as ActivityNodeBinding).tlNodeTabBar.let { bar ->
        (0 until bar.tabCount).map { bar.getTabAt(it)!!.tag }
    }

    @Test
    fun theNodeScreenShowsItsTabsFollowsTheNodeAndTakesUpdates() {
        val node = server.nodes().createNode(me, "Otters", null)
        // The notification is added before the screen opens, so the drawer must load exactly one
        // entry.
        server.notifications().add(me.id, 2, 3, "node", node.id, mapOf("name" to "Otters", "message" to "设置"), listOf())
        val screen = openNode(node)
        // This node keeps its recent creation time, so the tags skip the one used by the library
        // tab.
        assertEquals(listOf("1", "2", "4", "5"), screen.tabTitles())
        waitFor("the notifications drawer") { (screen.binding as ActivityNodeBinding).layoutDrawer.rvNotify.adapter!!.itemCount == 1 }
        // Passes once any realtime client of mine follows the node's id, which is what lets the
        // rename below reach the screen.
        waitFor("the subscription") { server.realtime().clientsOf(me.id).any { node.id in it.follows() } }

        val home = screen.home()
        waitFor("the header") { home.b().layoutHeader.tvNodeName.text.toString() == "Otters" }
        node.name = "Sea otters"
        // The server pushes the change, and the header is expected to show the new name without a
        // reload.
        server.nodes().changed(node)
        waitFor("the renamed header") { home.b().layoutHeader.tvNodeName.text.toString() == "Sea otters" }
    }

    @Test
    fun aGuestOpeningCommunicationOfAPrivateNodeGetsTheNoPermissionDialog() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Vault", "vault", false, null, null, false)
        val screen = visitNode(node)
        val bar = (screen.binding as ActivityNodeBinding).tlNodeTabBar
        // The guest gets four tabs, and position 3 is the communication tab named in the test.
        waitFor("the tabs") { bar.tabCount == 4 }
        bar.getTabAt(3)!!.select()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.btn_close_dialog) != null)
        // The tab selection goes back to position 0, and no activity is started; only the dialog
        // with btn_close_dialog appears.
        assertEquals(0, bar.selectedTabPosition)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun nodeHomeShowsTheHeaderActiveMembersAndPinsAndFollowsNewPins() {
        val friend = server.accounts().create("friend", "13900000002", "secret1")
        val node = server.nodes().createNode(me, "Herons", null)
        server.nodes().join(friend, node)
        // The pin refers to thought id "1001", which is never created, so the strip is checked
        // only for its title.
        server.nodeScreens().pin(me, node, "1001", "RED", "HOT", "Rules")
        val home = openNode(node).home()
        val header = home.b().layoutHeader
        waitFor("the header") { header.tvNodeName.text.toString() == "Herons" && header.tvMemberCount.text.toString() == "2" }
        assertEquals(node.nodeName, header.tvNodeLink.text.toString())
        // Two active members: me as creator and the friend who joined.
        waitFor("the active members") { home.activeMemberAdapter.data.size == 2 }
        waitFor("the pin strip") { home.headerPinAdapter.data.map { it.title } == listOf("Rules") }
        assertEquals("Rules", home.b().rvPins.itemView(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The home tabs are tagged "pin", "all", then one tag per topic id.
        assertEquals(listOf("pin", "all", node.topics[0].id), (0 until home.b().tlTabLayout.tabCount).map { home.b().tlTabLayout.getTabAt(it)!!.tag })

        server.nodeScreens().pin(me, node, "1002", "BLUE", "NEW", "News")
        // The newer pin is placed before the older one in the strip.
        waitFor("the new pin first") { home.headerPinAdapter.data.map { it.title } == listOf("News", "Rules") }
    }

    /** What each role sees on the header: the owner manages and upgrades, a member recruits, a guest of a private node applies and sees the warning. */
    @Test
    fun eachRoleSeesItsOwnHeaderButtons() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val mine = server.nodes().createNode(me, "Mine", null)
        val joined = server.nodes().createNode(owner, "Joined", null)
        server.nodes().join(me, joined)
        val vault = server.nodes().createNode(owner, "Vault", "vault", false, null, null, false)
        val ownHome = openNode(mine).home()
        // The role loads asynchronously, so the test waits for the management button before it
        // checks the other owner-only views.
        waitFor("the owner's buttons") { ownHome.b().layoutHeader.btnManagementContainer.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, ownHome.b().layoutHeader.btnUpgradeContainer.visibility)
        assertEquals("招募", ownHome.b().layoutHeader.tvRecruitText.text.toString())

        val memberHome = tabs(open(NodeActivity.createIntent(app, joined.id))).home()
        // The wait also needs roleTierLiveData to be set, so that a hidden management button shows
        // the member's role and not a role that has not loaded yet.
        waitFor("the member's buttons") { memberHome.b().layoutHeader.tvNodeName.text.toString() == "Joined" && memberHome.viewModel.roleTierLiveData.value != null }
        assertEquals(View.GONE, memberHome.b().layoutHeader.btnManagementContainer.visibility)
        assertEquals("招募", memberHome.b().layoutHeader.tvRecruitText.text.toString())

        val guestHome = tabs(open(NodeActivity.createIntent(app, vault.id))).home()
        waitFor("the guest's header") { guestHome.b().layoutHeader.tvRecruitText.text.toString() == "申请加入" }
        assertEquals(View.GONE, guestHome.b().layoutHeader.btnManagementContainer.visibility)
        assertEquals(View.VISIBLE, guestHome.b().flPrivateNodeWarning.visibility)
        // A guest of this node also gets the private-node warning, while the publish button is
        // hidden.
        assertEquals(View.GONE, guestHome.b().fabPublish.visibility)
    }

    /** Where each header button goes: publish, upgrade, manage, invite, detail, members, search; a guest is told to join before publishing. */
    @Test
    fun eachHomeButtonOpensItsScreen() {
        val node = server.nodes().createNode(me, "Swifts", null)
        val home = openNode(node).home()
        // The publish button depends on the topics and on the create permission, so both must have
        // loaded before the clicks.
        waitFor("the topics") { home.viewModel.nodeSearchFlow.getItems.isNotEmpty() && home.viewModel.createThoughtPermission.value != null }
        val b = home.b()
        // Clicks a view and returns the intent it started, so each button's target is checked one
        // at a time.
        fun opens(view: View): Intent {
            view.performClick()
            return nextStarted()
        }
        val compose = opens(b.fabPublish)
        assertEquals(ThoughtComposeActivity::class.java.name, compose.component!!.className)
        assertEquals(node.id, compose.getStringExtra("intent_node_id"))
        // The upgrade URL is built from the node id, giving "/n/<id>/upgrade".
        assertEquals("/n/${node.id}/upgrade", opens(b.layoutHeader.btnUpgrade).getStringExtra("intent_url"))
        assertEquals(NodeManageWebViewActivity::class.java.name, opens(b.layoutHeader.btnManagement).component!!.className)
        assertEquals(NodeInviteActivity::class.java.name, opens(b.layoutNavigation.layoutNodeShare).component!!.className)
        assertEquals(NodeDetailActivity::class.java.name, opens(b.layoutNavigation.layoutNodeDetail).component!!.className)
        assertEquals(NodeMemberListActivity::class.java.name, opens(b.layoutHeader.tvMemberCount).component!!.className)
        val search = opens(b.layoutNavigation.layoutSearch)
        assertEquals(NodeSearchLandingActivity::class.java.name, search.component!!.className)
        assertEquals(node.id, search.getStringExtra("intent_node_id"))

        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val other = server.nodes().createNode(owner, "Larks", null)
        val screen = tabs(open(NodeActivity.createIntent(app, other.id)))
        val guest = screen.home()
        waitFor("the guest's permission") { guest.viewModel.createThoughtPermission.value == ZonePermission.GUEST && guest.viewModel.nodeSearchFlow.getItems.isNotEmpty() }
        guest.b().fabPublish.performClick()
        idle()
        // A guest's tap on publish shows a snackbar instead of starting the compose screen.
        assertEquals("需加入该据点后才可进行发布", snackbarText(screen))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    /** The library tab is there only for a public node created before 2022-06-01. */
    @Test
    fun onlyANodeFromBeforeJune2022HasTheLibraryTab() {
        val old = server.nodes().createNode(me, "Elders", null)
        // Calendar months start at 0, so month 4 is May, before the cutoff, and all five tab tags
        // appear.
        old.createdAt = java.util.GregorianCalendar(2022, 4, 31).timeInMillis
        assertEquals(listOf("1", "2", "3", "4", "5"), openNode(old).tabTitles())
        val recent = server.nodes().createNode(me, "Juniors", null)
        // Month 5 is June, the first day of the cutoff month, so the library tag "3" is missing.
        recent.createdAt = java.util.GregorianCalendar(2022, 5, 1).timeInMillis
        assertEquals(listOf("1", "2", "4", "5"), tabs(open(NodeActivity.createIntent(app, recent.id))).tabTitles())
    }
}

/*
 * Covers the home node grid and sectors for a freshly created user: grid order, refresh and
 * opening a node, sector tabs and pages, pinning, both node-creation paths, recruiting, requested
 * nodes, reopening the last node and tab, and NodeJoinComparator's order. Each test creates the
 * user in @Before and sets up server data. openHome then signs in, builds MainActivity from the
 * launch intent and waits until sectors are loaded. Grid rows are read through adapter data.
 * itemView lays a list out at 1080x1920 so that a view holder exists for the position it returns.
 */
package cn.cyratia.mew.home

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ui.home.NodeJoinComparator
import app.ui.home.SectorItem
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.home.SectorNodeListFragment
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.create.NodeCreateActivity
import cn.cyratia.mew.ui.node.create.NodeCreateWebViewActivity
import cn.cyratia.mew.ui.widgets.FancyEditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.Account
import java.io.File
import java.util.Date

/** The node grid and opening a node, sectors, pins, node creation, recruiting, requested nodes and the last position. */
@RunWith(AndroidJUnit4::class)
class HomeNodesTest : AppTestSupport() {
    /**
     * A new account for each test; tests build their nodes for it on the server before opening
     * home.
     */
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("user1", "13800000001", "secret1")
    }

    /** Signs in as the sign-in screen does, replays the stored-session start of a new process and opens home. */
    private fun openHome(): MainActivity {
        signIn(me)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // A non-null sectors value marks the end of home's first load.
        waitFor("the first load") { home.viewModel.sectors.value != null }
        return home
    }

    private fun MainActivity.body() = (binding as ActivityMainBinding).layoutBody

    /**
     * Casts every adapter item to Node, so a list holding other item types throws.
     */
    private fun RecyclerView.names(): List<String> =
        (adapter as BaseQuickAdapter<*, *>).data.map { (it as Node).name }

    /**
     * Robolectric does not lay lists out by itself, so the list is scrolled, measured and laid out
     * first; without that no holder exists for the position and the !! throws.
     */
    private fun RecyclerView.itemView(position: Int): View {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun myNodesFillTheGridRefreshAndOpenANode() {
        server.nodes().createNode(me, "Tabbies", null)
        val dogs = server.nodes().createNode(me, "Hounds", null)
        val home = openHome()
        val grid = home.body().rvMyNodes
        // Newest first: Hounds, created after Tabbies, leads.
        waitFor("my nodes") { grid.names() == listOf("Hounds", "Tabbies") }

        server.nodes().createNode(me, "Owls", null)
        home.body().refreshLayout.autoRefresh()
        // After the refresh, Owls, created last, leads ahead of the earlier two.
        waitFor("the refreshed grid") { grid.names() == listOf("Owls", "Hounds", "Tabbies") }

        // Position 1 is Hounds, so the started intent must carry its id.
        grid.itemView(1).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NodeActivity::class.java.name, next.component!!.className)
        assertEquals(dogs.id, next.getStringExtra(NodeActivity.INTENT_NODE_ID))
        val node = Robolectric.buildActivity(NodeActivity::class.java, next).setup().get()
        waitFor("the node's tabs") { (node.binding as ActivityNodeBinding).tlNodeTabBar.tabCount > 0 }
    }

    @Test
    fun sectorsAndTheirNodesFillTheTabsAndPages() {
        val recruit = server.nodes().createSector("recruit")
        val art = server.nodes().createSector("art")
        server.nodes().createNode(me, "Painters", art.id)
        server.nodes().createNode(me, "Sculptors", art.id)
        val home = openHome()
        // Sectors keep their creation order in both the bar and the pager.
        waitFor("the sectors") { home.sectorAdapter.data.size == 2 }
        assertEquals(listOf("recruit", "art"), home.sectorAdapter.data.map { (it as SectorItem).sector.name })
        assertEquals(listOf(recruit.id, art.id), home.sectorPagerAdapter.value.sectors.map { it.id })

        // The sector bar shows both sectors side by side.
        val first = home.body().rvSectors.itemView(0)
        // The second item starts at or after the first item's right edge, so the two sit on one
        // row, not stacked.
        assertTrue(home.body().rvSectors.findViewHolderForAdapterPosition(1)!!.itemView.left >= first.right)
        home.body().rvSectors.itemView(1).performClick()
        assertEquals("art", home.body().layoutSectorDescription.tvName.text.toString())
        val pager = home.body().vpSectorNodes
        // The pager is laid out so that it creates its page fragments; the wait's message lists
        // each fragment's sector id and item count to help when it times out.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        waitFor("the art page " + home.supportFragmentManager.fragments.map { "${(it as? SectorNodeListFragment)?.sectorId}:${(it as? SectorNodeListFragment)?.nodeAdapter?.data?.size}" } + " ${pager.currentItem}") {
            home.supportFragmentManager.fragments.filterIsInstance<SectorNodeListFragment>()
                .any { it.sectorId == art.id && it.nodeAdapter.data.size == 2 }
        }
        val page = home.supportFragmentManager.fragments.filterIsInstance<SectorNodeListFragment>().first { it.sectorId == art.id }
        // Within a sector, nodes are newest first: Sculptors before Painters.
        assertEquals(listOf("Sculptors", "Painters"), page.nodeAdapter.data.map { (it as Node).name })
    }

    @Test
    fun pinningANodeMovesItFirstAndUnpinningMovesItBack() {
        val cats = server.nodes().createNode(me, "Cats", null)
        server.nodes().createNode(me, "Dogs", null)
        val home = openHome()
        val grid = home.body().rvMyNodes
        waitFor("my nodes") { grid.names() == listOf("Dogs", "Cats") }

        // Position 1 is Cats, the older node; pinning it moves it ahead of Dogs.
        grid.itemView(1).findViewById<View>(R.id.iv_star)!!.performClick()
        waitFor("the pinned order") { grid.names() == listOf("Cats", "Dogs") }
        // Reads the membership stored by the server; a pinnedAt of 0 means unpinned.
        waitFor("the server's pin") { cats.members[me.id]!!.pinnedAt != 0L }
        // Reads the star drawable's current state's fill color, so selected and unselected stars
        // can be compared.
        fun starColor(position: Int) =
            (grid.itemView(position).findViewById<ImageView>(R.id.iv_star)!!.drawable.current as GradientDrawable).color!!.defaultColor
        waitFor("the star shown pinned") { grid.itemView(0).findViewById<View>(R.id.iv_star)!!.isSelected }
        assertNotEquals("a pinned star looks unlike an unpinned one", starColor(1), starColor(0))

        // Cats is now at position 0, so this tap unpins it.
        grid.itemView(0).findViewById<View>(R.id.iv_star)!!.performClick()
        waitFor("the server's unpin") { cats.members[me.id]!!.pinnedAt == 0L }
        // Once unpinned, Cats falls back behind the newer Dogs.
        waitFor("the joined order") { grid.names() == listOf("Dogs", "Cats") }
    }

    @Test
    fun creatingAPivotNodeGoesThroughTheNoticeToTheWebPage() {
        val home = openHome()
        home.body().btnCreateNode.performClick()
        idle()
        // Each dialog is created on first use; choosing the pivot type, then ticking the
        // acknowledgement, moves on to the web page.
        home.nodeCreateDialog.value.findViewById<View>(R.id.cv_create_pivot_node)!!.performClick()
        idle()
        home.acknowledgementDialog.value.findViewById<View>(R.id.cb_acknowledge)!!.performClick()
        idle()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(NodeCreateWebViewActivity::class.java.name, next.component!!.className)
        val web = Robolectric.buildActivity(NodeCreateWebViewActivity::class.java, next).setup().get()
        // The page comes from the stand-in, which serves it.
        val url = shadowOf(web.binding.webView).lastLoadedUrl
        assertEquals(server.baseUrl() + "/new-node?type=pivot", url)
        // A real HTTP request to the loaded URL must return 200, so the page exists on the server.
        assertEquals(200, (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    /** NodeCreateActivity, which nothing opens: typing a name and a node name and tapping 创建 posts the node. */
    @Test
    fun nodeCreateScreenPostsANewNode() {
        openHome()
        val screen = Robolectric.buildActivity(NodeCreateActivity::class.java).setup().get()
        idle()
        // The first field takes the display name and the second the node name, as the asserts on
        // Falcons and falcons below show.
        val fields = screen.window.decorView.allViews.filterIsInstance<FancyEditText>().toList()
        fields[0].editText.setText("Falcons")
        fields[1].editText.setText("falcons")
        idle()
        val root = screen.window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode
        // Depth-first search, this node before its children: it matches on an exactly equal Text
        // entry or a ContentDescription entry, and returns null if no node matches.
        fun SemanticsNode.find(text: String): SemanticsNode? =
            if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) this else children.firstNotNullOfOrNull { it.find(text) }
        // The cover: tapped, it opens the picker, whose picked file goes up with the node.
        root.find("Cover")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val image = File.createTempFile("cover", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5, 6)) }
        // Hands the picker's result listener a six-byte file directly; the media check below
        // expects totalBytes of 6.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = image.path; realPath = image.path }))
        idle()
        root.find("创建")!!.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor("the new node") { server.nodes().joined(me.id).any { it.nodeName == "falcons" } }
        assertEquals("Falcons", server.nodes().node("falcons").name)
        assertEquals(6, (server.thoughts().media(server.nodes().node("falcons").icon)["totalBytes"] as Number).toInt())
        waitFor("the node screen") {
            // Drains started intents until one is NodeActivity; the sequence ends at the first
            // null.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == NodeActivity::class.java.name }
        }
    }

    @Test
    fun recruitingSendsTheChosenNodeToTheRecruitSector() {
        server.nodes().createSector("recruit")
        val cats = server.nodes().createNode(me, "Lynx", null)
        val home = openHome()
        waitFor("my nodes") { home.body().rvMyNodes.names() == listOf("Lynx") }

        home.body().layoutSectorDescription.btnRecruit.performClick()
        val dialog = home.recruitDialog.value
        dialog.nodeSelectView.performClick()
        val menu = dialog.popupContentView.findViewById<RecyclerView>(R.id.rv_report_menu)!!
        // Finds Lynx's row in the popup's node menu by id and clicks it.
        menu.itemView((menu.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Node).id == cats.id }).performClick()
        dialog.reasonInput.setText("We grow")
        dialog.confirmView.performClick()

        // The server records the recruiting request as a migration with the node id and the typed
        // reason.
        waitFor("the request") { server.nodes().migrations().isNotEmpty() }
        val request = server.nodes().migrations().single()
        assertEquals(cats.id, request.nodeId)
        assertEquals("We grow", request.message)
        waitFor("the snackbar") { snackbarText(home) == "发起据点招募成功" }
    }

    @Test
    fun withNoNodesTheGridIsEmptyAndRecruitingIsRefused() {
        server.nodes().createSector("recruit")
        val home = openHome()
        // With no nodes, the grid adapter has no items.
        assertEquals(0, home.body().rvMyNodes.adapter!!.itemCount)
        home.body().layoutSectorDescription.btnRecruit.performClick()
        idle()
        assertEquals("还没有加入过任何据点", snackbarText(home))
        // The recruit dialog is never created when there is nothing to recruit.
        assertEquals(false, home.recruitDialog.isInitialized())
    }

    @Test
    fun requestedNodesShowThePendingNoticeAndARefusedOneIsWithdrawn() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val quiet = server.nodes().createNode(owner, "Quiet", null)
        val closed = server.nodes().createNode(owner, "Closed", null)
        server.nodes().applyToJoin(me, quiet, "hello")
        server.nodes().applyToJoin(me, closed, "hi")
        server.nodes().rejectApplication(closed, me.id)
        server.nodes().createNode(me, "Mine", null)
        val home = openHome()
        val grid = home.body().rvMyNodes
        // Both requests show in the grid, the rejected one included, alongside the node the user
        // owns.
        waitFor("the requests before my node") { grid.names().toSet() == setOf("Quiet", "Closed", "Mine") }
        // The user's own node comes after the requested ones.
        assertEquals("Mine", grid.names().last())
        // Both applications count as applying, the rejected one included.
        assertEquals("2", home.body().tvApplying.text.toString())

        grid.itemView(grid.names().indexOf("Quiet")).performClick()
        idle()
        assertTrue(home.requestPendingDialog.value.isShowing)
        // Tapping a pending request shows a notice and starts no screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        home.requestPendingDialog.value.dismiss()

        grid.itemView(grid.names().indexOf("Closed")).performClick()
        idle()
        val abort = home.abortDialog.value
        assertTrue(abort.isShowing)
        abort.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Confirming withdraws the rejected request on the server, leaving only Quiet pending.
        waitFor("the withdrawal") { server.nodes().requested(me.id, "pending").map { it["id"] } == listOf(quiet.id) }
        waitFor("the grid without it") { grid.names().toSet() == setOf("Quiet", "Mine") }
        // The applying count falls from 2 to 1 with the withdrawal.
        assertEquals("1", home.body().tvApplying.text.toString())
        assertFalse(abort.isShowing)
    }

    @Test
    fun homeReopensTheNodeAndTabLastOpen() {
        val owls = server.nodes().createNode(me, "Kestrels", null)
        openHome()
        val node = Robolectric.buildActivity(NodeActivity::class.java, NodeActivity.createIntent(app, owls.id)).setup()
        val tabs = (node.get().binding as ActivityNodeBinding).tlNodeTabBar
        waitFor("the node's tabs") { tabs.tabCount > 1 }
        // Selects tab 1 before the node screen is destroyed; home is expected to reopen this node
        // at this tab.
        tabs.getTabAt(1)!!.select()
        node.pause().stop().destroy()
        // Drains the intents started so far, so nextStarted sees only what the new home screen
        // starts.
        generateSequence { shadowOf(app).nextStartedActivity }.count()

        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()
        val next = nextStarted("the node reopened")
        assertEquals(NodeActivity::class.java.name, next.component!!.className)
        assertEquals(owls.id, next.getStringExtra(NodeActivity.INTENT_NODE_ID))
        // The reopened node keeps tab index 1; the default 0 would mean no tab index was passed.
        assertEquals(1, next.getIntExtra(NodeActivity.INTENT_TAB_INDEX, 0))
    }

    @Test
    fun nodeOrderPutsPinsFirstThenPositionThenJoinTime() {
        // A null join or pin time becomes a null Date on the node.
        fun node(id: String, position: Int?, joined: Long?, pinned: Long? = null) =
            Node(id = id, position = position, joinedAt = joined?.let(::Date), pinnedAt = pinned?.let(::Date))
        // The comparator takes the pin time and the join time as functions, each reading null as
        // 0.
        val comparator = NodeJoinComparator({ n: Node -> n.pinnedAt?.time ?: 0L }, { n: Node -> n.joinedAt?.time ?: 0L })
        val sorted = listOf(
            node("old", 1, 100), node("pinned", 0, 50, pinned = 500), node("high", 3, 10),
            node("later", 1, 200), node("request", null, null), node("pinnedLater", 0, 60, pinned = 900)
        ).sortedWith(comparator).map { it.id }
        // Worked order: request, with no position and no join time, comes first. The pinned nodes
        // follow, later pin first (900 before 500). Unpinned nodes follow by higher position (3
        // before 1), and equal positions go by later join first (200 before 100).
        assertEquals(listOf("request", "pinnedLater", "pinned", "high", "later", "old"), sorted)
        // An empty list sorts to an empty list without calling the comparator.
        assertEquals(emptyList<Node>(), emptyList<Node>().sortedWith(comparator))
    }
}

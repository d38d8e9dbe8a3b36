package cn.cyratia.mew.thought

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.UserThoughtListFragment
import cn.cyratia.mew.ui.user.UserPageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Pulling the node home to refresh, an empty list's placeholder, and a user's timeline on their page. */
@RunWith(AndroidJUnit4::class)
class ThoughtFeedStatesTest : ThoughtTestSupport() {
    @Test
    fun anEmptyNodeShowsThePlaceholder() {
        signIn()
        val list = waitForFragment<NodeThoughtListFragment>(openNode())
        waitFor("the end of the list") { list.viewModel.noMoreData.value == true }
        val placeholder = list.binding!!.recyclerView.row(0).findViewById<TextView>(R.id.tv_text)!!
        assertEquals("这里还没有想法", placeholder.text.toString())
    }

    /** A change that no event told of shows once the node home is pulled down. */
    @Test
    fun pullingTheNodeHomeReloadsItsThoughts() {
        val thought = server.thoughts().create(me, node.topics[0].id, "旧的", listOf(), listOf(), null)
        signIn()
        val screen = openNode()
        val list = waitForFragment<NodeThoughtListFragment>(screen)
        waitFor("the thought") { list.adapter.items.size == 1 }
        assertEquals("旧的", list.binding!!.recyclerView.statusAt(0))
        thought.status = "新的"
        val refreshLayout = waitForFragment<NodeHomeFragment>(screen).binding!!.refreshLayout
        // The drawn list pages on; a pull while a page loads is not taken.
        waitFor("the list's pages") { list.viewModel.noMoreData.value == true }
        refreshLayout.autoRefresh()
        waitFor("the reloaded thought") { list.binding!!.recyclerView.statusAt(0) == "新的" }
        waitFor("the refresh to end") { !refreshLayout.isRefreshing }
        assertEquals(1, list.adapter.items.size)
    }

    /** After a pull, the reloaded node feed pages to its end again. */
    @Test
    fun afterAPullTheNodeFeedPagesToTheEndAgain() {
        // a millisecond apart: the list's cursor is the oldest reply time
        repeat(25) { server.thoughts().create(me, node.topics[0].id, "想法 $it", listOf(), listOf(), null); Thread.sleep(2) }
        signIn()
        val screen = openNode()
        val list = waitForFragment<NodeThoughtListFragment>(screen)
        val rv = list.binding!!.recyclerView
        waitFor("the end of the list") { rv.scrollToPosition(list.adapter.items.size - 1); rv.lay(); list.viewModel.noMoreData.value == true }
        val refreshLayout = waitForFragment<NodeHomeFragment>(screen).binding!!.refreshLayout
        refreshLayout.autoRefresh()
        waitFor("the refresh to end") { !refreshLayout.isRefreshing }
        waitFor("the end of the list again") { rv.scrollToPosition(list.adapter.items.size - 1); rv.lay(); list.adapter.items.size == 25 }
        assertEquals("想法 0", rv.statusAt(24))
    }

    /** A user's page lists their thoughts, and its media tab only those with media. */
    @Test
    fun aUsersPageListsTheirTimelineAndMedia() {
        val other = server.accounts().create("user2", "13800000002", "secret2")
        server.nodes().join(other, node)
        server.thoughts().create(me, node.topics[0].id, "只有字", listOf(), listOf(), null)
        Thread.sleep(2)
        val image = server.thoughts().addMedia("image", server.thoughts().upload(byteArrayOf(1, 2, 3)), server.baseUrl())["id"] as String
        server.thoughts().create(me, node.topics[0].id, "有图", listOf(image), listOf(), null)
        server.thoughts().create(other, node.topics[0].id, "别人的", listOf(), listOf(), null)
        signIn()
        val page = open<UserPageActivity>(UserPageActivity.createIntent(app, me.id))
        val lists = page.fragments.filterIsInstance<UserThoughtListFragment>()
        val all = lists[0]
        waitFor("the timeline") { all.view != null && all.adapter.items.size == 2 }
        assertEquals(listOf("有图", "只有字"), (0..1).map { all.binding!!.recyclerView.statusAt(it) })
        page.binding.tabLayout.getTabAt(1)!!.select()
        val media = lists[1]
        waitFor("the media timeline") { media.view != null && media.viewModel.noMoreData.value == true }
        assertEquals(listOf(image), media.adapter.items.map { media.viewModel.findThought(it.id)!!.media!!.single() })
        assertEquals("有图", media.binding!!.recyclerView.statusAt(0))
    }
}

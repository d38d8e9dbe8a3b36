package cn.cyratia.mew.thought

import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.TopicThoughtListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The node's and topic's thought lists, paging to the end, and thoughts written or deleted elsewhere. */
@RunWith(AndroidJUnit4::class)
class ThoughtFeedTest : ThoughtTestSupport() {
    @Test
    fun nodeFeedPagesToTheEndAndFollowsThoughtsWrittenElsewhere() {
        val topic = node.topics[0]
        val other = server.accounts().create("user2", "13800000002", "secret2")
        server.nodes().join(other, node)
        // a millisecond apart: the list's cursor is the oldest reply time
        repeat(25) { server.thoughts().create(me, topic.id, "想法 $it", listOf(), listOf(), null); Thread.sleep(2) }
        signIn()
        val list = waitForFragment<NodeThoughtListFragment>(openNode())
        val rv = list.binding!!.recyclerView
        waitFor("the first page") { list.adapter.items.size >= 20 }
        assertEquals("想法 24", rv.statusAt(0))
        // scrolling down to the last row asks for the next page, until an empty one ends the list
        waitFor("the end of the list") { rv.scrollToPosition(list.adapter.items.size - 1); rv.lay(); list.viewModel.noMoreData.value == true }
        assertEquals(25, list.adapter.items.map { it.id }.toSet().size)
        assertEquals("想法 0", rv.statusAt(24))

        val created = server.thoughts().create(other, topic.id, "新想法", listOf(), listOf(), null)
        waitFor("the new thought on top") { list.adapter.items.firstOrNull()?.id == created.id }
        assertEquals("新想法", rv.statusAt(0))
        // a thought of another node is not listed
        val dogs = server.nodes().createNode(other, "Dogs", null)
        server.nodes().join(me, dogs)
        server.thoughts().create(other, dogs.topics[0].id, "别处", listOf(), listOf(), null)
        server.thoughts().delete(other, created.id)
        waitFor("the deleted thought gone") { list.adapter.items.none { it.id == created.id } }
        assertEquals(25, list.adapter.items.size)
    }

    /** Paging to the end: each page goes on before the last one's oldest thought, so no thought is listed twice. */
    @Test
    fun topicPageListsEachThoughtOnce() {
        val topic = server.nodes().addTopic(node, me, "闲聊")
        repeat(45) { server.thoughts().create(me, if (it % 5 == 0) node.topics[0].id else topic.id, "话题 $it", listOf(), listOf(), null); Thread.sleep(2) }
        signIn()
        val screen = openNode()
        val home = waitForFragment<NodeHomeFragment>(screen)
        waitFor("the topic tab") { home.binding?.tlTabLayout?.tabCount == 4 }
        home.binding!!.tlTabLayout.getTabAt(3)!!.select()
        var found: TopicThoughtListFragment? = null
        waitFor("the topic's first page") {
            found = screen.allFragments().filterIsInstance<TopicThoughtListFragment>().firstOrNull { it.topicId == topic.id }
            found?.adapter?.items?.isNotEmpty() == true
        }
        val list = found!!
        val rv = list.binding!!.recyclerView
        while (list.viewModel.noMoreData.value != true) {
            rv.statusAt(list.adapter.items.size - 1)
            waitFor("the next page") { list.viewModel.loadingState.value == false }
        }
        assertEquals(36, list.adapter.items.size)
        assertEquals(36, list.adapter.items.map { it.id }.toSet().size)
        assertEquals("话题 44", rv.statusAt(0))
    }

}

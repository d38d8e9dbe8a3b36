/*
 * Drives the relationship lists screen against the test server: each test seeds accounts and
 * relations on the server, signs in as the account newUser makes, and reaches the lists from the
 * followings count on the user's own page. The list helper moves the pager to an index and returns
 * the fragment of that type, and row lays that fragment's list out so a row view can be clicked.
 * Checks read the adapter's data and the server's relations, with waitFor covering the loads.
 */
package cn.cyratia.mew.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityRelationshipBinding
import cn.cyratia.mew.databinding.FragmentSearchResultBinding
import cn.cyratia.mew.ui.user.RelationshipActivity
import cn.cyratia.mew.ui.user.RelationshipListFragment
import cn.cyratia.mew.ui.user.UserPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.Account

/** The relationship lists of the user's page, paging, following and unblocking from them, a row opening its user. */
@RunWith(AndroidJUnit4::class)
class RelationshipTest : AppTestSupport() {
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("alice", "13800000001", "secret1")
    }

    /** Signs in, opens the own page and taps the followings count. */
    private fun openLists(): RelationshipActivity {
        signIn(me, wait = true)
        val page = open(UserPageActivity::class.java, UserPageActivity.createIntent(app, me.id))
        waitFor("the user") { page.binding.tvName.text.toString() == "alice" }
        page.binding.tvFollowings.performClick()
        return open(nextStarted("the relationship lists"))
    }

    /**
     * Index and type coincide here: the tests use 0 friends, 1 followings, 2 followers and 3
     * blocks; idle lets the pager attach the page, and first throws if no fragment has that type.
     */
    private fun RelationshipActivity.list(type: Int): RelationshipListFragment {
        val pager = (binding as ActivityRelationshipBinding).vpUserList
        pager.currentItem = type
        idle()
        return supportFragmentManager.fragments.filterIsInstance<RelationshipListFragment>().first { it.type == type }
    }

    private fun RelationshipListFragment.names() = adapter.data.map { it.name }

    /**
     * The list is measured and laid out at a fixed 1080×1920 after the scroll so that a holder is
     * bound for the position; otherwise the lookup gives null and the !! throws.
     */
    private fun RelationshipListFragment.row(position: Int): View {
        val list = (binding as FragmentSearchResultBinding).resultList
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun followingsPageOnAndARowOpensItsUser() {
        // 21 followings fill a first page of 20, as the next wait expects, plus a second page
        // holding only user21; the format keeps the numbers distinct, e.g. 21 gives 13900000021.
        val others = (1..21).map { server.accounts().create("user$it", "1390000%04d".format(it), "secret") }
        others.forEach { server.relations().follow(me.id, it.id) }
        // Only user1 follows back, so the friends list holds just user1.
        server.relations().follow(others[0].id, me.id)
        val lists = openLists()
        assertEquals(4, (lists.binding as ActivityRelationshipBinding).vpUserList.adapter!!.count)

        val friends = lists.list(0)
        waitFor("the friends") { friends.names() == listOf("user1") }
        val followings = lists.list(1)
        waitFor("the first page") { followings.names().size == 20 }
        val list = (followings.binding as FragmentSearchResultBinding).resultList
        followings.row(0)
        // Scrolling far past the end requests the next page; row(0) above gave the list a layout
        // to scroll.
        list.scrollBy(0, 5000)
        waitFor("the next page") { followings.names().size == 21 }
        assertEquals(others.map { it.name }, followings.names())
        // After idling the count is checked again, so a repeated next-page load that appended rows
        // would fail here.
        idle()
        assertEquals(21, followings.names().size)

        followings.row(20).findViewById<View>(R.id.iv_user_avatar)!!.performClick()
        val next = nextStarted("the user's page")
        assertEquals(others[20].id, next.getStringExtra(UserPageActivity.EXTRA_USER_ID))
    }

    @Test
    fun aListRowFollowsAndTheBlockListUnblocks() {
        val bob = server.accounts().create("bob", "13800000002", "secret2")
        val carol = server.accounts().create("carol", "13800000003", "secret3")
        server.relations().follow(bob.id, me.id)
        server.relations().block(me.id, carol.id)
        val lists = openLists()
        val followers = lists.list(2)
        waitFor("the followers") { followers.names() == listOf("bob") }
        // Tapping the action on the follower's row makes the signed-in user follow back.
        followers.row(0).findViewById<View>(R.id.btn_action)!!.performClick()
        waitFor("the follow") { server.relations().following(me.id, bob.id) }

        val blocks = lists.list(3)
        waitFor("the block list") { blocks.names() == listOf("carol") }
        // The blocked user's action button shows the blocked label, and tapping it unblocks.
        assertEquals("已拉黑", (blocks.row(0).findViewById<View>(R.id.btn_action) as android.widget.TextView).text.toString())
        blocks.row(0).findViewById<View>(R.id.btn_action)!!.performClick()
        waitFor("the unblock") { !server.relations().blocking(me.id, carol.id) }
        assertFalse(server.relations().blocking(me.id, carol.id))
    }
}

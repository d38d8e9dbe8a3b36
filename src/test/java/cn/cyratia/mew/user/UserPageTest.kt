/*
 * Tests a user's page against the test server, each as a fresh signed-in account. The own page is
 * reached the way a user reaches it, from home's avatar once home's first load arrives, and other
 * users' pages are opened directly after that. Menu options are chosen by their text from the
 * dialog the more button shows. Results are checked on the page's views and in the server's
 * accounts and relations.
 */
package cn.cyratia.mew.user

import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.widgets.MenuDialog
import cn.cyratia.mew.ui.direct.DirectChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.Account

/** A user's page and its introduction edited in place, following, blocking and a direct chat from it. */
@RunWith(AndroidJUnit4::class)
class UserPageTest : AppTestSupport() {
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("alice", "13800000001", "secret1")
    }

    /** Signs in, opens home and taps the avatar, as a user reaches their own page. */
    private fun openOwnPage(): UserPageActivity {
        signIn(me)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Home is built and started directly from the package's launch intent, and its avatar is
        // tapped only after the sectors load.
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        waitFor("the first load") { home.viewModel.sectors.value != null }
        (home.binding as ActivityMainBinding).layoutBody.ivSelfAvatar.performClick()
        return open(nextStarted("the user page"))
    }

    /** Another user's page, as a member's card opens it. */
    private fun openPageOf(user: Account): UserPageActivity {
        // Going through the own page first leaves sign-in and home's load done before the other
        // page opens.
        openOwnPage().finish()
        val page = open<UserPageActivity>(UserPageActivity.createIntent(app, user.id))
        waitFor("the user") { page.binding.tvName.text.toString() == user.name }
        return page
    }

    /** Taps the option of the menu the more button opens. */
    private fun UserPageActivity.chooseFromMenu(option: String) {
        binding.ivMore.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MenuDialog
        val list = dialog.recyclerView!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Options are matched by their text after a manual layout, so menu order does not matter;
        // first throws if the option is not shown.
        list.children.first { it.findViewById<TextView>(R.id.tv_menu_text)?.text == option }.performClick()
        idle()
    }

    @Test
    fun ownPageShowsTheUserAndSavesTheIntroduction() {
        // Set on the server account before opening, so the page must show the loaded value.
        me.description = "hello"
        val page = openOwnPage()
        waitFor("the user") { page.binding.tvName.text.toString() == "alice" }
        assertEquals("hello", page.binding.introductionInput.text.toString())
        page.binding.introductionEdit.performClick()
        page.binding.introductionInput.setText("new bio")
        page.binding.introductionConfirm.performClick()
        // The confirmed text is saved to the server account.
        waitFor("the saved introduction") { me.description == "new bio" }
    }

    @Test
    fun followsAndUnfollowsFromAUsersPageAndAFollowTwiceCountsOnce() {
        val bob = server.accounts().create("bob", "13800000002", "secret2")
        val page = openPageOf(bob)
        assertEquals("关注", page.binding.btnFollow.text.toString())
        page.binding.btnFollow.performClick()
        waitFor("the follow") { page.binding.btnFollow.text.toString() == "已关注" }
        assertTrue(server.relations().following(me.id, bob.id))
        assertEquals("粉丝 1", page.binding.tvFollowers.text.toString())

        // A second follow (a stale row elsewhere) keeps the one follow.
        var answered = false
        // The view model is called directly because another tap on the button would unfollow, as
        // the end of this test shows.
        page.viewModel.follow { answered = true }
        waitFor("the second follow") { answered }
        var reloaded = false
        // Reloading the user from the server makes the count below reflect the server, not the
        // page's own tally.
        page.viewModel.getUser { reloaded = true }
        waitFor("the reloaded user") { reloaded }
        assertEquals("粉丝 1", page.binding.tvFollowers.text.toString())

        page.binding.btnFollow.performClick()
        waitFor("the unfollow") { page.binding.btnFollow.text.toString() == "关注" }
        assertFalse(server.relations().following(me.id, bob.id))
    }

    @Test
    fun blocksFromTheMenuEndsTheFollowAndUnblocks() {
        val bob = server.accounts().create("bob", "13800000002", "secret2")
        // Follows in both directions let the test check that blocking ends each of them.
        server.relations().follow(me.id, bob.id)
        server.relations().follow(bob.id, me.id)
        val page = openPageOf(bob)
        page.chooseFromMenu("加入黑名单")
        waitFor("the block") { server.relations().blocking(me.id, bob.id) }
        assertFalse(server.relations().following(me.id, bob.id))
        assertFalse(server.relations().following(bob.id, me.id))
        // useAltMenu turning true shows the page has taken the blocked state, after which the menu
        // offers unblocking.
        waitFor("the blocked state") { page.useAltMenu }
        assertEquals("已拉黑", page.binding.btnFollow.text.toString())

        // A blocked user's follow button does nothing.
        page.binding.btnFollow.performClick()
        idle()
        assertFalse(server.relations().following(me.id, bob.id))

        page.chooseFromMenu("移出黑名单")
        waitFor("the unblock") { !server.relations().blocking(me.id, bob.id) }
    }

    @Test
    fun theDmButtonOpensTheDirectChatWithTheUser() {
        val bob = server.accounts().create("bob", "13800000002", "secret2")
        val page = openPageOf(bob)
        page.binding.btnDm.performClick()
        val chat = nextStarted("the direct chat")
        assertEquals(DirectChatActivity::class.java.name, chat.component!!.className)
        // The extra key is not fixed here: any extra equal to the server's direct topic for the
        // pair passes.
        assertTrue(chat.extras!!.keySet().any { chat.extras!!.get(it) == server.chat().direct(me, bob.id).topicId })
    }
}

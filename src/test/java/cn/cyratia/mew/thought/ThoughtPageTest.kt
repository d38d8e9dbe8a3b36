package cn.cyratia.mew.thought

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.actions.startFirstLogin
import app.routing.GsonProvider
import app.profile.MenuItem2
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.widgets.MenuDialog
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Account
import standin.Nodes
import java.net.URI
import java.net.URL

/** Issue 14, job 2: a thought's page and its "Android" bridge. */
@RunWith(AndroidJUnit4::class)
class ThoughtPageTest : AppTestSupport() {
    private lateinit var me: Account
    private lateinit var node: Nodes.Node

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        node = server.nodes().createNode(me, "Cats", null)
    }

    private fun signIn() {
        val repository = CoreAccess.core.userModule.repository
        await { repository.login(me.username, null, "secret1", null, null) }
        repository.loginJob = repository.scope.async { startFirstLogin(repository) }
        waitFor("the sign-in") { repository.loginJob!!.isCompleted }
    }

    private fun FragmentActivity.allFragments(): List<Fragment> {
        fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
        return supportFragmentManager.fragments.flatMap { it.tree() }
    }

    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun tappingAThoughtOpensItsPageWhoseBridgeShowsTheMenuAndCopies() {
        val thought = server.thoughts().create(me, node.topics[0].id, "今天天气不错", listOf(), listOf(), null)
        signIn()
        val screen = open<NodeActivity>(NodeActivity.newIntent(app, node.id))
        var list: NodeThoughtListFragment? = null
        waitFor("the thought listed") {
            list = screen.allFragments().filterIsInstance<NodeThoughtListFragment>().firstOrNull { it.view != null }
            list?.adapter?.items?.size == 1
        }
        list!!.binding!!.recyclerView.row(0).performClick()
        val intent = nextStarted("the thought's page")
        assertEquals(ThoughtDetailWebViewActivity::class.java.name, intent.component!!.className)
        val page = open<ThoughtDetailWebViewActivity>(intent)
        val web = shadowOf(page.binding.webView)
        val path = URI(web.lastLoadedUrl).path
        assertEquals("/user1/thoughts/${thought.id}", path)
        // the stand-in serves that page with the thought in it
        assertTrue(URL(server.baseUrl() + path).readText().contains("今天天气不错"))

        val bridge = web.getJavascriptInterface("Android")!!
        val json = GsonProvider.gson.toJson(list!!.viewModel.findThought(thought.id))
        bridge.javaClass.getMethod("onMoreButton", String::class.java).invoke(bridge, json)
        idle()
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        assertTrue(menu.isShowing)
        val labels = (0 until menu.adapter.itemCount - 0).map { (menu.adapter.getItem(it) as MenuItem2).title }
        assertEquals(listOf("分享", "举报想法", "收藏想法", "复制想法链接", "编辑想法", "删除想法", "取消"), labels)

        bridge.javaClass.getMethod("onCopy", String::class.java).invoke(bridge, "一条评论")
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("一条评论", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}

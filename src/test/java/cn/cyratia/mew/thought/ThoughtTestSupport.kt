/*
 * Shared start for the thought tests: before each test, the account user1 and its node Cats are
 * created on the server. Helpers sign in, open the node's thought list, and reach its fragments,
 * rows and menus. The RecyclerView helpers measure and lay out a list by hand on a fixed 1080×1920
 * area before reading a row, so that a view holder exists for that position. The menu helpers read
 * the latest shown dialog, so they work only after a MenuDialog has opened.
 */
package cn.cyratia.mew.thought

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.routing.GsonProvider
import app.profile.MenuItem2
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.widgets.MenuDialog
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Account
import standin.Nodes

/** The thought tests' start: user1 owns the node Cats; sign in, open home and the node, find rows and menus. */
abstract class ThoughtTestSupport : AppTestSupport() {
    protected lateinit var me: Account
    protected lateinit var node: Nodes.Node

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        node = server.nodes().createNode(me, "Cats", null)
    }

    /** Signs in and opens home, which lists my nodes. */
    protected fun signIn() {
        signIn(me, wait = true)
        // The launch intent the package manager gives for the app starts MainActivity as a real
        // launch would, and setup() takes it through create, start and resume.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // seed() made one node, so home's node ids become non-empty once they load.
        waitFor("my nodes") { CoreAccess.core.nodeIds.getItems.isNotEmpty() }
    }

    protected fun openNode(): NodeActivity = open(NodeActivity.newIntent(app, node.id))

    /** The node's thought list, once it shows n thoughts. */
    protected fun openNodeFeed(n: Int): NodeThoughtListFragment {
        val list = waitForFragment<NodeThoughtListFragment>(openNode())
        // The count must equal n exactly; a list with more or fewer thoughts keeps waiting.
        waitFor("$n thoughts listed") { list.adapter.items.size == n }
        return list
    }

    protected fun FragmentActivity.allFragments(): List<Fragment> {
        // Depth first, each fragment before its children, so fragments nested in other fragments
        // are found too.
        fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
        return supportFragmentManager.fragments.flatMap { it.tree() }
    }

    /**
     * Inline and reified so F can be filtered and named at run time. Only a fragment whose view
     * exists counts, so one still being created is skipped.
     */
    protected inline fun <reified F : Fragment> waitForFragment(screen: FragmentActivity): F {
        var found: F? = null
        waitFor("the ${F::class.simpleName}") {
            found = screen.allFragments().filterIsInstance<F>().firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    protected fun RecyclerView.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    protected fun RecyclerView.row(position: Int): View {
        // Scrolling first makes the position one that the layout binds. After lay() a holder
        // exists for it, or the !! throws.
        scrollToPosition(position)
        lay()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun RecyclerView.statusAt(position: Int): String? =
        row(position).findViewById<TextView>(R.id.tv_status)?.text?.toString()

    /** Opens the first row's thought page and presses its button (the page's script calls the bridge's method). */
    protected fun pressOnPage(list: NodeThoughtListFragment, thoughtId: String, method: String): ThoughtDetailWebViewActivity {
        // Row 0 is always the row opened. thoughtId only picks the thought whose JSON goes to the
        // bridge, so callers need that thought at row 0.
        list.binding!!.recyclerView.row(0).performClick()
        val page = open<ThoughtDetailWebViewActivity>(nextStarted("the thought's page"))
        val bridge = shadowOf(page.binding.webView).getJavascriptInterface("Android")!!
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, GsonProvider.gson.toJson(list.viewModel.findThought(thoughtId)))
        idle()
        return page
    }

    /** The titles of the menu now shown. */
    protected fun menuTitles(): List<String> {
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        return (0 until menu.adapter.itemCount).map { (menu.adapter.getItem(it) as MenuItem2).title }
    }

    /** Taps the item of the menu now shown. */
    protected fun tapMenu(title: String) {
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        val position = menuTitles().indexOf(title)
        // An unknown title fails with a message listing the titles that are shown.
        check(position >= 0) { "no $title in ${menuTitles()}" }
        // The index in menuTitles() is the adapter position, since the titles are read in adapter
        // order.
        menu.recyclerView!!.row(position).performClick()
        idle()
    }
}

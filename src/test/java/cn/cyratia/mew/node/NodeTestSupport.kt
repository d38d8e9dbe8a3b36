package cn.cyratia.mew.node

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.node.member.ProfileDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Before
import org.robolectric.Robolectric
import standin.Account
import standin.Nodes

/** The node tests' start: a user, signed in, on home; a node opened from the grid or by its intent. */
abstract class NodeTestSupport : AppTestSupport() {
    protected lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("user1", "13800000001", "secret1")
    }

    /** Signs in as the sign-in screen does and opens home. */
    protected fun openHome(): MainActivity {
        signIn(me)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    /** Opens home and taps the node in my grid. */
    protected fun openNode(node: Nodes.Node): NodeActivity {
        val grid = (openHome().binding as ActivityMainBinding).layoutBody.rvMyNodes
        val nodes = { (grid.adapter as BaseQuickAdapter<*, *>).data.map { (it as Node).id } }
        waitFor("my nodes") { node.id in nodes() }
        grid.itemView(nodes().indexOf(node.id)).performClick()
        return tabs(open(nextStarted("the node screen")))
    }

    /** Opens home, then the node screen by its intent (a node not in my grid). */
    protected fun visitNode(node: Nodes.Node): NodeActivity {
        openHome()
        return tabs(open(NodeActivity.createIntent(app, node.id)))
    }

    protected fun tabs(screen: NodeActivity) = screen.also {
        waitFor("the node's tabs") { (it.binding as ActivityNodeBinding).tlNodeTabBar.tabCount > 0 }
    }

    protected fun RecyclerView.itemView(position: Int): View {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun NodeActivity.home(): NodeHomeFragment {
        waitFor("the home tab") { supportFragmentManager.fragments.any { it is NodeHomeFragment && it.binding != null } }
        return supportFragmentManager.fragments.filterIsInstance<NodeHomeFragment>().first()
    }

    protected fun NodeHomeFragment.b() = binding as FragmentNodeHomeBinding

    /** The profile card the activity shows (a view in its own window), waiting until its member lookup ends. */
    protected fun Activity.profileCard(): ProfileDialog {
        val windows = Shadow.extract<ShadowWindowManagerImpl>(windowManager)
        waitFor("the profile card") { windows.views.any { it is ProfileDialog } }
        val card = windows.views.filterIsInstance<ProfileDialog>().last()
        waitFor("the member's role") { card.findViewById<TextView>(R.id.tv_role)!!.text.toString() != "加载中" }
        return card
    }
}

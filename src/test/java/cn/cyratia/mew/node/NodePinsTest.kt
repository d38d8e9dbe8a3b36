package cn.cyratia.mew.node

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.profile.SnackbarController
import app.thought.ThoughtMenuAction
import app.thought.ThoughtMenuHost
import app.thought.getAllMenuItemsForThought
import cn.cyratia.mew.R
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.databinding.FragmentNodePinBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomePinFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Issue 12, job 7: pinning a thought with NodePinDialog from its menu, and unpinning it from the node home's pin page. */
@RunWith(AndroidJUnit4::class)
class NodePinsTest : NodeTestSupport() {

    /** The thought menu as a thought list hosts it, in the node screen. */
    private fun NodeActivity.pinMenu(thought: Thought) {
        val zone: NodeZone = viewModel.nodeRepository
        val screen = this
        val host = object : ThoughtMenuHost {
            override val cache = zone
            override val context2: Context = screen
            override val scope2 = screen.lifecycleScope
            override val events = MutableSharedFlow<NodeZoneEvent>()
            override val menuCallback: SnackbarController? = null
            override val hostFragmentManager: FragmentManager = screen.supportFragmentManager
            override val dataSource = zone
        }
        getAllMenuItemsForThought(host, thought, null, "分享")[ThoughtMenuAction.PIN]!!.action!!()
        idle()
    }

    @Test
    fun aPinnedThoughtJoinsTheStripAndUnpinningRemovesIt() {
        val node = server.nodes().createNode(me, "Wrens", null)
        val screen = openNode(node)
        val home = screen.home()
        waitFor("the header") { home.b().layoutHeader.tvNodeName.text.toString() == "Wrens" }
        screen.pinMenu(Thought(id = "1001", nodeId = node.id, status = "先读规则"))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.rv_pin_colors)!!.itemView(4).performClick()
        dialog.findViewById<RecyclerView>(R.id.rv_pin_icons)!!.itemView(1).performClick()
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("Rules")
        assertEquals("5/20", dialog.findViewById<TextView>(R.id.tv_counter)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        waitFor("the pin") { server.nodeScreens().pins(node.id).size == 1 }
        val pin = server.nodeScreens().pins(node.id).single()
        assertEquals(listOf("1001", "red", "alert", "Rules"), listOf(pin.thoughtId, pin.color, pin.icon, pin.title))
        waitFor("the strip") { home.headerPinAdapter.data.map { it.title } == listOf("Rules") }

        home.b().tlTabLayout.getTabAt(0)!!.select()
        waitFor("the pin page") { home.childFragmentManager.fragments.any { it is NodeHomePinFragment && it.binding != null } }
        val page = home.childFragmentManager.fragments.filterIsInstance<NodeHomePinFragment>().first()
        val rows = (page.binding as FragmentNodePinBinding).recyclerView
        waitFor("the pinned row") { page.adapter.data.size == 1 }
        assertEquals("Rules", rows.itemView(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        rows.itemView(0).performLongClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the unpin") { server.nodeScreens().pins(node.id).isEmpty() }
        waitFor("the emptied strip and page") { home.headerPinAdapter.data.isEmpty() && page.adapter.data.isEmpty() }
    }

    /** The title limit: the field keeps 20 characters, and the stand-in refuses a longer title. */
    @Test
    fun aPinTitleKeepsTwentyCharacters() {
        val node = server.nodes().createNode(me, "Tits", null)
        val screen = openNode(node)
        waitFor("the node") { screen.viewModel.nodeData.value != null }
        screen.pinMenu(Thought(id = "1002", nodeId = node.id, status = "x"))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("一二三四五六七八九十一二三四五六七八九十一二三")
        assertEquals("20/20", dialog.findViewById<TextView>(R.id.tv_counter)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        waitFor("the pin") { server.nodeScreens().pins(node.id).size == 1 }
        assertEquals("一二三四五六七八九十一二三四五六七八九十", server.nodeScreens().pins(node.id).single().title)
    }
}

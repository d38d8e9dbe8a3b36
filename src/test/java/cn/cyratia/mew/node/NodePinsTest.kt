/*
 * Pins a thought from the thought menu on the node home's "all" page through the pin dialog, and
 * unpins from the pin page or from the same menu. thoughtMenu selects the tab and waits for a
 * thought list that has items. It then opens the first row's menu and clicks the item whose
 * MenuItem2 title matches. Each action is checked against the server's pins and against both the
 * header pin strip and the pin page adapter.
 */
package cn.cyratia.mew.node

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.profile.MenuItem2
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.FragmentNodePinBinding
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.node.home.NodeHomePinFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.widgets.MenuDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Pinning a thought with NodePinDialog from its menu in the node's thought list, and unpinning it from the node home's pin page or the menu. */
@RunWith(AndroidJUnit4::class)
class NodePinsTest : NodeTestSupport() {

    /** Taps a menu's item in the thought list of the node home's "all" page, as a moderator sees it. */
    private fun NodeHomeFragment.thoughtMenu(title: String) {
        // Tab position 1 is the "all" page that holds the thought list.
        b().tlTabLayout.getTabAt(1)!!.select()
        // The wait needs a list fragment that has a view and at least one item, because the next
        // step clicks the menu of row 0.
        waitFor("the thought list") { childFragmentManager.fragments.any { it is NodeThoughtListFragment && it.view != null && it.adapter.items.isNotEmpty() } }
        val list = childFragmentManager.fragments.filterIsInstance<NodeThoughtListFragment>().first { it.view != null }
        list.binding!!.recyclerView.itemView(0).findViewById<View>(R.id.btn_menu)!!.performClick()
        idle()
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        // Reads every menu title to find the row to click; a missing title gives index -1, and
        // itemView then fails.
        val titles = (0 until menu.adapter.itemCount).map { (menu.adapter.getItem(it) as MenuItem2).title }
        menu.recyclerView!!.itemView(titles.indexOf(title)).performClick()
        idle()
    }

    @Test
    fun aPinnedThoughtJoinsTheStripAndUnpinningRemovesIt() {
        val node = server.nodes().createNode(me, "Wrens", null)
        // The thought is created in the node's first topic, so it appears in the "all" list.
        val thought = server.thoughts().create(me, node.topics[0].id, "先读规则", listOf(), listOf(), null)
        val home = openNode(node).home()
        waitFor("the header") { home.b().layoutHeader.tvNodeName.text.toString() == "Wrens" }
        home.thoughtMenu("置顶想法")
        val dialog = ShadowDialog.getLatestDialog()
        // Picks the color at index 4 and the icon at index 1, which the server later records as
        // "red" and "alert".
        dialog.findViewById<RecyclerView>(R.id.rv_pin_colors)!!.itemView(4).performClick()
        dialog.findViewById<RecyclerView>(R.id.rv_pin_icons)!!.itemView(1).performClick()
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("Rules")
        // "Rules" has 5 characters, so the counter shows 5 of the 20 allowed.
        assertEquals("5/20", dialog.findViewById<TextView>(R.id.tv_counter)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        // The dialog closes as soon as OK is clicked, before the server has stored the pin, so the
        // pin is waited for separately.
        assertFalse(dialog.isShowing)
        waitFor("the pin") { server.nodeScreens().pins(node.id).size == 1 }
        val pin = server.nodeScreens().pins(node.id).single()
        assertEquals(listOf(thought.id, "red", "alert", "Rules"), listOf(pin.thoughtId, pin.color, pin.icon, pin.title))
        // The header strip picks up the new pin without the screen being reopened.
        waitFor("the strip") { home.headerPinAdapter.data.map { it.title } == listOf("Rules") }

        // Tab position 0 is the pin page, which lists the same pin as a row.
        home.b().tlTabLayout.getTabAt(0)!!.select()
        waitFor("the pin page") { home.childFragmentManager.fragments.any { it is NodeHomePinFragment && it.binding != null } }
        val page = home.childFragmentManager.fragments.filterIsInstance<NodeHomePinFragment>().first()
        val rows = (page.binding as FragmentNodePinBinding).recyclerView
        waitFor("the pinned row") { page.adapter.data.size == 1 }
        assertEquals("Rules", rows.itemView(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // A long press on the pinned row opens the confirm dialog that unpins it.
        rows.itemView(0).performLongClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the unpin") { server.nodeScreens().pins(node.id).isEmpty() }
        // Both the header strip and the pin page must drop the pin.
        waitFor("the emptied strip and page") { home.headerPinAdapter.data.isEmpty() && page.adapter.data.isEmpty() }
    }

    /** The title limit: the field keeps 20 characters, and the stand-in refuses a longer title. */
    @Test
    fun aPinTitleKeepsTwentyCharacters() {
        val node = server.nodes().createNode(me, "Tits", null)
        server.thoughts().create(me, node.topics[0].id, "x", listOf(), listOf(), null)
        openNode(node).home().thoughtMenu("置顶想法")
        val dialog = ShadowDialog.getLatestDialog()
        // 23 characters are typed, the field keeps the first 20, so the counter reads 20/20 and
        // the server stores exactly those 20 characters.
        dialog.findViewById<EditText>(R.id.et_title)!!.setText("一二三四五六七八九十一二三四五六七八九十一二三")
        assertEquals("20/20", dialog.findViewById<TextView>(R.id.tv_counter)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        waitFor("the pin") { server.nodeScreens().pins(node.id).size == 1 }
        assertEquals("一二三四五六七八九十一二三四五六七八九十", server.nodeScreens().pins(node.id).single().title)
    }

    @Test
    fun aPinnedThoughtsMenuUnpinsIt() {
        val node = server.nodes().createNode(me, "Larks", null)
        val thought = server.thoughts().create(me, node.topics[0].id, "置顶的", listOf(), listOf(), null)
        // The thought is pinned on the server before the screen opens, so its menu offers the
        // unpin item instead of the pin item.
        server.nodeScreens().pin(me, node, thought.id, "RED", "HOT", "Top")
        val home = openNode(node).home()
        waitFor("the strip") { home.headerPinAdapter.data.map { it.title } == listOf("Top") }
        home.thoughtMenu("取消置顶想法")
        // Choosing unpin asks for confirmation, and nothing is sent to the server until it is
        // given.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the unpin") { server.nodeScreens().pins(node.id).isEmpty() }
        waitFor("the emptied strip") { home.headerPinAdapter.data.isEmpty() }
    }
}

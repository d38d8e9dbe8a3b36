/*
 * Drives a node's detail screen against the in-test server, from the home screen's navigation bar
 * to a moderator's profile card. An owner account creates the node and me joins it, so the detail
 * screen has a second member besides its moderator. The test reads the header, the first topic row
 * and the moderator row through the detail binding and its adapters. It then taps that row and
 * reads the card. Each waitFor gates the next step on data the screen loads, so the checks follow
 * the order in which that data arrives.
 */
package cn.cyratia.mew.node

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityNodeDetailBinding
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Node detail shows the header, the topics and the moderators; a moderator opens the profile card. */
@RunWith(AndroidJUnit4::class)
class NodeDetailTest : NodeTestSupport() {

    @Test
    fun detailShowsTopicsAndModeratorsAndAModeratorsCard() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Egrets", null)
        server.nodes().join(me, node)
        val home = openNode(node).home()
        waitFor("the header") { home.b().layoutHeader.tvNodeName.text.toString() == "Egrets" }
        home.b().layoutNavigation.layoutNodeDetail.performClick()
        val detail = open<NodeDetailActivity>(nextStarted("node detail"))
        val b = detail.binding as ActivityNodeDetailBinding
        waitFor("the detail header") { b.layoutHeader.tvNodeName.text.toString() == "Egrets" }
        waitFor("the topics") { detail.topicAdapter.data.isNotEmpty() }
        assertEquals("大厅", b.rvTopics.itemView(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // The test expects exactly one moderator row, the owner, even though me has also joined
        // the node.
        waitFor("the moderators") { detail.moderatorAdapter.data.size == 1 }
        assertEquals(owner.name, b.rvModerators.itemView(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        b.rvModerators.itemView(0).performClick()
        val card = detail.profileCard()
        assertEquals(owner.name, card.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // The card shows the owner's role 领主 and the node's name, so it is tied to both the
        // moderator and the node.
        assertEquals("领主", card.findViewById<TextView>(R.id.tv_role)!!.text.toString())
        assertEquals("Egrets", card.findViewById<TextView>(R.id.tv_node_name)!!.text.toString())
    }
}

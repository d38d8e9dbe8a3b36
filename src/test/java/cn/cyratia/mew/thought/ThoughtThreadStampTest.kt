/*
 * Checks that a stamp on a thread's thought lands on the thread's root chat message. The root
 * message is sent first, and the thought's threadRootId is set to its id. In the row, the add
 * button is found in the Compose semantics tree and its click action is invoked. The picker is
 * then used as for a plain thought. The root message is polled for this user's id under the stamp,
 * and tapping the chip must remove the entry again.
 */
package cn.cyratia.mew.thought

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.thought.ThoughtReactionLayout
import cn.cyratia.mew.ui.thought.ThoughtReactionView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A thread's thought takes its stamps on the thread's root message. */
@RunWith(AndroidJUnit4::class)
class ThoughtThreadStampTest : ThoughtTestSupport() {
    /**
     * Depth first over the view tree, with the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * The reaction layout is searched anywhere in row 0's tree, and single() throws unless there
     * is exactly one.
     */
    private fun RecyclerView.chips(): List<ThoughtReactionView> =
        row(0).all().filterIsInstance<ThoughtReactionLayout>().single().all().filterIsInstance<ThoughtReactionView>()

    @Test
    fun aStampOnAThreadGoesToItsRootMessageAndIsTakenBack() {
        val root = server.chat().send(me, node.topics[0].id, JsonObject().apply { addProperty("content", "一起讨论") })
        server.thoughts().create(me, node.topics[0].id, "讨论串", listOf(), listOf(), null).threadRootId = root.id
        signIn()
        waitFor("the stamps") { CoreAccess.core.stamps.getMap().isNotEmpty() }
        val list = openNodeFeed(1)
        val rv = list.binding!!.recyclerView
        idle()
        // The row must hold exactly one Compose host view, whose semantics owner gives the nodes
        // searched below.
        val compose = rv.row(0).all().filterIsInstance<ViewRootForTest>().single()
        // Searched in the merged tree; a node needs both the content description and a click
        // action, so a node with only the description isn't picked.
        val add = compose.semanticsOwner.getAllSemanticsNodes(true).first { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Thought Reaction Add") && n.config.contains(SemanticsActions.OnClick)
        }
        // The button is a Compose node, so its click is invoked through its semantics action
        // rather than through a view click.
        add.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val dialog = list.reactionDialog!!
        assertTrue(dialog.isShowing)
        val stamp = dialog.adapter.getItem(0)
        dialog.findViewById<RecyclerView>(R.id.rv_reactions)!!.row(0).performClick()

        // The stamp is checked on the root message: its entry for the stamp must hold this user's
        // id.
        waitFor("the stamp on the root message") { root.reactions[stamp.id]?.contains(me.id) == true }
        waitFor("the chip") { rv.chips().size == 1 }
        assertEquals("1", rv.chips()[0].countText.text.toString())
        rv.chips()[0].root.performClick()
        waitFor("the stamp taken back") { root.reactions[stamp.id] == null }
        waitFor("the chip gone") { rv.chips().isEmpty() }
    }
}

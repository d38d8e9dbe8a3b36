/*
 * Tests joining from a node's home as a non-member, both straight into an open node and through
 * the application form of a node with a join question. Each node is owned by a separate account
 * and opened with visitNode. The recruit button in the header either joins me at once or opens
 * NodeApplicationActivity. The form's counter, the send button's enabled state and the sent dialog
 * are checked in turn, and the server's membership and request records confirm what was sent.
 */
package cn.cyratia.mew.node

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityNodeApplicationBinding
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Joining a node from its home, and applying with an answer where it asks a question. */
@RunWith(AndroidJUnit4::class)
class NodeJoinTest : NodeTestSupport() {

    @Test
    fun joiningAnOpenNodeMakesMeAMember() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Finches", null)
        // The owner is another account, so me starts outside the node and the header offers 申请加入.
        val home = visitNode(node).home()
        val header = home.b().layoutHeader
        waitFor("the join button") { header.tvRecruitText.text.toString() == "申请加入" }
        header.btnRecruitContainer.performClick()
        // Membership is checked on the server's member map first. The header must then switch to
        // 招募, with the count up from 1 to 2.
        waitFor("the membership") { node.members.containsKey(me.id) }
        waitFor("the member's header") { header.tvRecruitText.text.toString() == "招募" && header.tvMemberCount.text.toString() == "2" }
    }

    @Test
    fun applyingAnswersTheQuestionAndCloses() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Ravens", null)
        node.joinQuestion = "为什么喜欢乌鸦？"
        val home = visitNode(node).home()
        waitFor("the join button") { home.b().layoutHeader.tvRecruitText.text.toString() == "申请加入" }
        home.b().layoutHeader.btnRecruitContainer.performClick()
        val form = open<NodeApplicationActivity>(nextStarted("the application form"))
        val b = form.binding as ActivityNodeApplicationBinding
        assertEquals("为什么喜欢乌鸦？", b.tvQuestion.text.toString())
        // The send button starts disabled while the answer is empty.
        assertFalse(form.sendButton.isEnabled)

        b.etAnswer.setText("它们很聪明")
        idle()
        // The counter reads characters over the limit: 它们很聪明 has 5 characters, so it shows 5/18
        // and sending is allowed.
        assertEquals("5/18", b.tvCount.text.toString())
        assertTrue(form.sendButton.isEnabled)
        form.sendButton.performClick()
        waitFor("the application") { server.nodeScreens().answers(node.id, me.id) == listOf("它们很聪明") }
        // Applying does not make me a member; it leaves a single request with status pending.
        assertFalse(node.members.containsKey(me.id))
        assertEquals("pending", server.nodes().requested(me.id, "pending").single()["requestStatus"])
        waitFor("the sent dialog") { form.sentDialog.isShowing }
        form.sentDialog.findViewById<View>(R.id.btn_close).performClick()
        // Closing the sent dialog finishes the form.
        assertTrue(form.isFinishing)
    }

    /** The counter's rule: more than 18 characters turn it red and keep the answer from being sent. */
    @Test
    fun anAnswerOverEighteenCharactersCannotBeSent() {
        val owner = server.accounts().create("owner1", "13900000001", "secret1")
        val node = server.nodes().createNode(owner, "Jays", null)
        node.joinQuestion = "?"
        val home = visitNode(node).home()
        waitFor("the join button") { home.b().layoutHeader.tvRecruitText.text.toString() == "申请加入" }
        home.b().layoutHeader.btnRecruitContainer.performClick()
        val form = open<NodeApplicationActivity>(nextStarted("the application form"))
        val b = form.binding as ActivityNodeApplicationBinding
        // Nineteen characters, one over the limit, make the counter read 19/18.
        b.etAnswer.setText("一二三四五六七八九十一二三四五六七八九")
        idle()
        assertEquals("19/18", b.tvCount.text.toString())
        // 0xFFFF0000 is opaque red in ARGB. toInt keeps the bits as a negative Int, so it matches
        // currentTextColor.
        assertEquals(0xFFFF0000.toInt(), b.tvCount.currentTextColor)
        assertFalse(form.sendButton.isEnabled)
    }
}

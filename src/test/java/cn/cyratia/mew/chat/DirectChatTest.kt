/*
 * Covers the direct-message list, a Compose screen, and the View-based chat screen against the
 * test server. List rows are found through the Compose semantics tree. semantics() reaches the
 * root node, texts() flattens every Text property depth-first, and row() picks the first
 * long-clickable node whose subtree shows a given text. One test runs from seeded messages through
 * list order, opening a chat, sending, receiving and closing it. The other reports a peer's
 * message from its bubble's popup menu, with a reason picked in the form.
 */
package cn.cyratia.mew.chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityDirectChatBinding
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.direct.DirectListActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Account

/** Direct messages, the list and the chat. */
@RunWith(AndroidJUnit4::class)
class DirectChatTest : AppTestSupport() {
    private lateinit var me: Account
    private lateinit var cat: Account
    private lateinit var dog: Account

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        cat = server.accounts().create("cat", "13800000002", "secret2").also { it.name = "Cat" }
        dog = server.accounts().create("dog", "13800000003", "secret3").also { it.name = "Dog" }
    }

    /** A peer's message to me, through the server as that user's client sends it. */
    private fun dm(from: Account, text: String) =
        server.chat().send(from, server.chat().direct(from, me.id).topicId, JsonObject().apply { addProperty("content", text) })

    private fun signIn() {
        signIn(me)
        // Waits until the server holds a socket client for me, so messages sent afterwards are
        // pushed to the open screens.
        waitFor("the socket to sign in") { server.realtime().clientsOf(me.id).isNotEmpty() }
    }

    private fun Activity.semantics(): SemanticsNode =
        window.decorView.allViews.filterIsInstance<ViewRootForTest>().first().semanticsOwner.rootSemanticsNode

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    private fun SemanticsNode.row(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsActions.OnLongClick) != null && texts().contains(text)) this
        else children.firstNotNullOfOrNull { it.row(text) }

    @Test
    fun listNewestFirstOpenChatSendReceiveAndClose() {
        dm(dog, "woof")
        // The 5 ms pause gives the two messages distinct times, so cat's later message should put
        // Cat above Dog.
        Thread.sleep(5)
        dm(cat, "meow")
        signIn()
        val list = open<DirectListActivity>(DirectListActivity::class.java)
        waitFor("both chats") { list.semantics().texts().containsAll(listOf("Cat", "Dog", "meow", "woof")) }
        val shown = list.semantics().texts()
        // Cat's text comes earlier in the flattened texts, so the chat with the newer message is
        // listed first.
        assertTrue(shown.indexOf("Cat") < shown.indexOf("Dog"))

        // A tap opens the chat with its messages.
        list.semantics().row("Cat")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val chat = open<DirectChatActivity>(nextStarted("the chat"))
        val binding = chat.binding as ActivityDirectChatBinding
        waitFor("the conversation") { texts(binding.rvChat).contains("meow") }
        waitFor("the peer's name") { binding.tvName.text.toString() == "Cat" }

        binding.widgetChatInput.editText.setText("purr")
        binding.widgetChatInput.findViewById<TextView>(R.id.tv_chat_input_send)!!.performClick()
        // The pair's topic id is read from the server to check that the reply was stored there
        // under my id.
        val topicId = server.chat().direct(me, cat.id).topicId
        waitFor("the server to hold the reply") { server.chat().messages(topicId, null).any { it.content == "purr" && it.authorId == me.id } }
        waitFor("the reply") { texts(binding.rvChat).contains("purr") }
        dm(cat, "hiss")
        waitFor("the peer's next message") { texts(binding.rvChat).contains("hiss") }
        // Finishing the chat brings the list back to the front for the long-press.
        chat.finish()

        // A long press closes a chat: it leaves the list and the server's list.
        list.semantics().row("Dog")!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        idle()
        val menu = list.menuDialog.recyclerView!!
        // The first entry in the long-press menu must be the close-chat action.
        assertEquals("关闭私聊", texts(menu).first())
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The close takes effect only after the follow-up dialog's confirm button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm)!!.performClick()
        idle()
        waitFor("the closed chat to leave") { !list.semantics().texts().contains("Dog") }
        // The server's own direct list, fetched through the app's API, must now hold only cat.
        assertEquals(listOf(cat.id), await { socket.Service.directApi.directs() }.entries.map { it.peerId })
    }

    /** The peer's message is reported from its long-press menu, with a reason picked in the form. */
    @Test
    fun aMessageIsReportedFromItsLongPressMenu() {
        // The returned record is kept so the report can be matched by its message id.
        val rude = dm(cat, "rude")
        signIn()
        val chat = open<DirectChatActivity>(DirectChatActivity.createIntent(app, topicId = server.chat().direct(me, cat.id).topicId))
        val list = (chat.binding as ActivityDirectChatBinding).rvChat
        waitFor("the message") { texts(list).contains("rude") }
        // Returns the first attached child whose texts include the text, and throws if no visible
        // row matches.
        fun RecyclerView.rowWith(text: String): View =
            (0 until childCount).map { getChildAt(it) }.first { texts(it).contains(text) }
        list.rowWith("rude").findViewById<View>(R.id.fl_bubble)!!.performLongClick()
        idle()
        val menu = shadowOf(app).latestPopupWindow!!.contentView as ViewGroup
        menu.allViews.filterIsInstance<TextView>().first { it.text.toString() == "举报" }.let { label ->
            generateSequence(label as View) { it.parent as? View }.first { it.id == R.id.root }.performClick()
        }
        idle()
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        // Opens the reason picker, a popup with its own list.
        form.findViewById<View>(R.id.tv_reason)!!.performClick()
        idle()
        val reasons = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.rv_report_menu)!!
        texts(reasons)
        // Position 2 picks the third reason. The later check only looks at the reported message
        // id.
        reasons.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        form.findViewById<View>(R.id.tv_report)!!.performClick()
        waitFor("the report") { server.relations().reports().any { it["refId"].asString == rude.id } }
    }
}

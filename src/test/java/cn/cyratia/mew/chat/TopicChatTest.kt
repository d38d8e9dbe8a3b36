/*
 * Exercises a topic's chat fragment against the test server. It covers paging and read acks,
 * typing notices, and sending text, images and stamps. It checks that failed sends are kept for a
 * retry, and tests the long-press menu's reaction, recall and report. Every test begins with
 * openChat, which signs in as me and opens the chat from the node screen. The test then drives the
 * fragment's views and waits until the server's records and the adapter's data agree. A message
 * the app sent is matched by content, and by an id other than "0" once the server's copy is in the
 * list.
 */
package cn.cyratia.mew.chat

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuReactionItemView
import cn.cyratia.mew.ui.report.ReportDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.StampOrder
import org.robolectric.Shadows.shadowOf
import cn.cyratia.mew.ui.node.chat.PicSureCallback
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import cc.shinichi.library.view.ImagePreviewActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.SendingState
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A topic's chat. */
@RunWith(AndroidJUnit4::class)
class TopicChatTest : ChatTestSupport() {
    /**
     * Casts the fragment's binding to the chat layout's generated binding.
     */
    private fun ObsaRixFragment.binding() = binding as FragmentObsaRixBinding

    /** Taps the long-press menu's action with this label. */
    private fun ViewGroup.tap(text: String) {
        // Finds the first label with exactly this text and walks up to its ancestor with id root,
        // the clickable item. It throws when no such label or ancestor exists.
        allViews.filterIsInstance<TextView>().first { it.text.toString() == text }.let { label ->
            generateSequence(label as View) { it.parent as? View }.first { it.id == R.id.root }.performClick()
        }
        idle()
    }

    @Test
    fun messagesPageSendAckTypingAndArrive() {
        // Sixty seeded messages, more than one page holds.
        for (i in 1..60) say(other, "hello $i")
        val chat = openChat()
        val list = chat.binding().rvChat
        val topicId = node.topics[0].id
        waitFor("the last page") { texts(list).contains("hello 60") }
        // The first page holds 50 of the 60, hello 11 to hello 60, so hello 1 to hello 10 are not
        // loaded yet.
        assertEquals(50, chat.chatAdapter.data.size)
        assertFalse(texts(list).contains("hello 10"))
        // Read up to the newest message.
        val newest = server.chat().messages(topicId, null).last().id
        // Acks are keyed by user id and topic id joined by a slash. The value must be the newest
        // message's id.
        waitFor("the read ack") { server.chat().acks["${me.id}/$topicId"] == newest }

        // Scrolling up to the top loads the older page: from the newest row, at the list's own size.
        list.requestLayout()
        // The list starts from its last row before the upward scroll.
        list.scrollToPosition(chat.chatAdapter.data.lastIndex)
        idle()
        // A scroll much larger than the content reaches the top, and the older page brings the
        // data to 50 + 10 = 60.
        list.scrollBy(0, -100_000)
        waitFor("the older page") { chat.chatAdapter.data.size == 60 }
        assertEquals("hello 1", chat.chatAdapter.data[0].message.content)

        // Typing tells the server.
        chat.binding().widgetChatInput.editText.setText("my words")
        // Text in the input, before any send, must put the user and topic key into the server's
        // typings.
        waitFor("the typing notice") { "${me.id}/$topicId" in server.chat().typings }

        chat.binding().widgetChatInput.findViewById<TextView>(R.id.tv_chat_input_send)!!.performClick()
        waitFor("the server to hold the sent message") {
            // A non-null nonce shows that the app attached one to the send.
            server.chat().messages(topicId, null).any { it.content == "my words" && it.authorId == me.id && it.nonce != null }
        }
        waitFor("the sent message") { chat.chatAdapter.data.last().message.content == "my words" && chat.chatAdapter.data.last().message.id != "0" }
        // The input must be cleared once the message is sent.
        assertEquals("", chat.binding().widgetChatInput.editText.text.toString())

        // A message another signed-in client sends through the server arrives over the socket.
        say(other, "from the other side")
        // The list is scrolled to its end on each try so the newest row is drawn.
        waitFor("the other's message") { texts(list.also { it.scrollToPosition(chat.chatAdapter.data.lastIndex) }).contains("from the other side") }
    }

    @Test
    fun aChosenImageIsUploadedAndSent() {
        val file = File(app.cacheDir, "cat.png")
        // An 8 by 6 PNG is written to the cache. Its bytes are compared with what the server
        // stores and later serves.
        file.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val chat = openChat()
        // The picker hands the chosen file to the confirm dialog; confirming uploads and sends it.
        PicSureCallback(chat)(listOf(file.path))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_pic_sure_confirm)!!.performClick()
        waitFor("the image message on the server") { server.chat().messages(node.topics[0].id, null).any { it.media.isNotEmpty() } }
        // single() also fails if any other message was sent.
        val sent = server.chat().messages(node.topics[0].id, null).single()
        assertEquals(me.id, sent.authorId)
        assertArrayEquals(file.readBytes(), server.chat().mediaBytes(sent.media.single()))
        // Matching both the id and the media means the server's copy, not a pending row, is in the
        // list.
        waitFor("the sent image in the list") { chat.chatAdapter.data.any { it.message.id == sent.id && it.message.media == sent.media } }

        // Tapping the image in the list opens it in the preview.
        val row = chat.chatAdapter.data.indexOfFirst { it.message.id == sent.id }
        texts(chat.binding().rvChat)
        chat.binding().rvChat.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.iv_content_image)!!.performClick()
        val preview = nextStarted("the image preview")
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        // The preview's url is fetched, and it must return the original file's bytes.
        assertArrayEquals(file.readBytes(), URL(preview.getStringArrayListExtra("imageList")!!.single()).readBytes())

        // The long-press menu saves it into the pictures.
        texts(chat.binding().rvChat)
        chat.binding().rvChat.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.iv_content_image)!!.performLongClick()
        idle()
        (shadowOf(app).latestPopupWindow!!.contentView as ViewGroup).tap("保存图片")
        // The toast must be the success string formatted with the Pictures/Download folder.
        waitFor("the saved toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_save_success, "Pictures/Download") }
    }

    /** The stamp panel: a tapped stamp goes out as a stamp message (the picker's item click, CallbackDispatcher kind 2). */
    @Test
    fun aStampFromThePanelIsSent() {
        val chat = openChat()
        // The test waits until the sorted stamps are available before reading the first.
        waitFor("the stamps") { StampOrder.getSortedStamps().isNotEmpty() }
        val stamp = StampOrder.getSortedStamps()[0]
        chat.binding().widgetChatInput.findViewById<View>(R.id.iv_chat_input_stamp)!!.performClick()
        val panel = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.rv_stamps)!!
        texts(panel)
        // The panel's first item is expected to be the first sorted stamp.
        panel.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the stamp message on the server") { server.chat().messages(node.topics[0].id, null).any { it.stamp == stamp.id && it.authorId == me.id } }
        waitFor("the server's copy in the list") { chat.chatAdapter.data.any { it.message.stamp == stamp.id && it.message.id != "0" } }
        // The stamp panel's popup must be closed after the send.
        assertFalse(shadowOf(app).latestPopupWindow!!.isShowing)
    }

    @Test
    fun aFailedSendIsKeptAndResentAndABlankOneIsNotSent() {
        val chat = openChat()
        val topicId = node.topics[0].id
        val input = chat.binding().widgetChatInput
        val send = input.findViewById<TextView>(R.id.tv_chat_input_send)!!
        // Whitespace only: nothing may be added to the list.
        input.editText.setText("   ")
        send.performClick()
        idle()
        assertTrue(chat.chatAdapter.data.isEmpty())

        // Removed from the node, the user's message is refused: it stays in the list as failed.
        server.nodes().leave(me, node)
        input.editText.setText("still here")
        send.performClick()
        waitFor("the failed message") { chat.chatAdapter.data.singleOrNull()?.message?.state == SendingState.FAIL }
        input.editText.setText("and this")
        send.performClick()
        // Both failed messages stay in the list, in send order.
        waitFor("the second failed message") { chat.chatAdapter.data.map { it.message.state } == listOf(SendingState.FAIL, SendingState.FAIL) }
        assertTrue(server.chat().messages(topicId, null).isEmpty())

        // Back in the node, a tap on a failed bubble sends that one again; the other stays failed.
        server.nodes().join(me, node)
        val list = chat.binding().rvChat
        fun tapBubble(position: Int) {
            // Run for its effect on the list ahead of the view-holder lookup; its result is
            // unused.
            texts(list)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.fl_bubble)!!.performClick()
        }
        // Position 1 is "and this". Once resent it is the only message on the server, and "still
        // here" stays failed.
        tapBubble(1)
        waitFor("the resent message on the server") { server.chat().messages(topicId, null).map { it.content } == listOf("and this") }
        waitFor("the sent message after the failed one") {
            chat.chatAdapter.data.map { it.message.content to it.message.state } == listOf("still here" to SendingState.FAIL, "and this" to null)
        }
        // Resending "still here" moves it after the other. The order becomes "and this", "still
        // here", both with a null state.
        tapBubble(0)
        waitFor("the other resent message on the server") { server.chat().messages(topicId, null).map { it.content } == listOf("and this", "still here") }
        waitFor("both sent messages") {
            chat.chatAdapter.data.map { it.message.content to it.message.state } == listOf("and this" to null, "still here" to null)
        }
    }

    /** The long-press menu reacts with a stamp, recalls the user's own message and reports another's. */
    @Test
    fun longPressMenuReactsRecallsAndReports() {
        val theirs = say(other, "theirs")
        val mine = say(me, "mine")
        // Two messages of my own: one is recalled here, the other from outside the screen.
        val again = say(me, "mine again")
        val chat = openChat()
        val list = chat.binding().rvChat
        waitFor("the messages") { texts(list).containsAll(listOf("theirs", "mine", "mine again")) }
        fun menuOf(id: String): ViewGroup {
            texts(list)
            val position = chat.chatAdapter.data.indexOfFirst { it.message.id == id }
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.fl_bubble)!!.performLongClick()
            idle()
            return shadowOf(app).latestPopupWindow!!.contentView as ViewGroup
        }

        // A stamp from the menu reacts to the message.
        val stamp = StampOrder.getSortedStamps()[0]
        menuOf(theirs.id).allViews.filterIsInstance<ObsaRixContextMenuReactionItemView>().first().root.performClick()
        waitFor("the reaction on the server") { theirs.reactions[stamp.id]?.contains(me.id) == true }

        // Recall, confirmed, takes the user's own message off the server and the list.
        menuOf(mine.id).tap("撤回")
        // The recall happens only after the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the recall") { server.chat().messages(node.topics[0].id, null).none { it.id == mine.id } }
        waitFor("the recalled message to leave the list") { chat.chatAdapter.data.none { it.message.id == mine.id } }

        // Recalled from another device while the confirmation is open, the recall here fails: an error shows.
        menuOf(again.id).tap("撤回")
        // The message is deleted through the API while the confirmation is still open.
        await { socket.Service.messageApi.deleteMessage(again.id) }
        waitFor("the message to leave the list") { chat.chatAdapter.data.none { it.message.id == again.id } }
        // No snackbar yet: the error may only appear after confirming.
        assertNull(snackbarText(chat.requireActivity()))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the error snackbar") { snackbarText(chat.requireActivity()) != null }

        // Report sends the message's id with the chosen reason.
        menuOf(theirs.id).tap("举报")
        val report = chat.reportDialog.value
        // The reason is set on the chat's report dialog directly. The server must receive 7 as the
        // string "7".
        report.selectedMenu = ReportDialog.ReportMenu("人身攻击", 7)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report)!!.performClick()
        waitFor("the report") { server.relations().reports().any { it["refId"].asString == theirs.id && it["reason"].asString == "7" } }
    }
}

package cn.cyratia.mew.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cc.shinichi.library.view.ImagePreviewActivity
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityDirectChatBinding
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.Account
import webview.JavascriptInterfaces

/** A direct chat opened by user id, the blocked state; a chat image opens the preview (CacheSetup). */
@RunWith(AndroidJUnit4::class)
class DirectByUserTest : AppTestSupport() {
    private lateinit var me: Account
    private lateinit var cat: Account

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        // The display name is set so the tests can wait for the header text "Cat" rather than the
        // username.
        cat = server.accounts().create("cat", "13800000002", "secret2").also { it.name = "Cat" }
        signIn(me)
        // Sign-in waits until the server holds a socket client for me, so later realtime events
        // have a client to reach.
        waitFor("the socket to sign in") { server.realtime().clientsOf(me.id).isNotEmpty() }
    }

    /**
     * Searches the view tree depth-first and returns the first WebView it meets. It returns null
     * when there is none, and the caller's !! then fails the test.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun aPagesChatButtonOpensTheChatByUserIdAndSends() {
        val page = open(ThoughtDetailWebViewActivity::class.java,
            Intent(app, ThoughtDetailWebViewActivity::class.java).putExtra("url", "/cat/thoughts/1"))
        // The page's JavaScript interface is registered under the name "Android", and the test
        // calls its method directly instead of running page script.
        val bridge = shadowOf(findWebView(page.window.decorView)!!).getJavascriptInterface("Android") as JavascriptInterfaces
        // Only a user id is passed, so the chat screen must resolve the peer and the direct topic
        // itself.
        bridge.onPersonalChatButton(cat.id)
        val chat = open<DirectChatActivity>(nextStarted("the direct chat"))
        val binding = chat.binding as ActivityDirectChatBinding
        waitFor("the peer's name") { binding.tvName.text.toString() == "Cat" }
        // GONE means the blocked bar is hidden, since neither side has blocked the other.
        assertEquals(View.GONE, binding.btnPermissionsBlock.visibility)

        binding.widgetChatInput.editText.setText("hello cat")
        binding.widgetChatInput.findViewById<TextView>(R.id.tv_chat_input_send)!!.performClick()
        // The pair's direct topic id is read from the server so the message query uses the topic
        // the chat sent to.
        val topicId = server.chat().direct(me, cat.id).topicId
        waitFor("the server to hold the message") { server.chat().messages(topicId, null).any { it.content == "hello cat" && it.authorId == me.id } }
        // The socket's copy takes the pending row's place, drawn at full opacity. A test that ended
        // before this event was delivered would leave the process-wide socket's flow blocked.
        waitFor("the sent message") {
            texts(binding.rvChat).contains("hello cat") &&
                binding.rvChat.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.fl_bubble)?.alpha == 1.0f
        }
    }

    @Test
    fun aChatWithAUserWhoBlockedMeOrWhomIBlockedShowsTheBlockedState() {
        val dog = server.accounts().create("dog", "13800000003", "secret3")
        server.relations().block(cat.id, me.id)
        server.relations().block(me.id, dog.id)
        for (peer in listOf(cat, dog)) {
            // The chat is opened by userId alone, without a topic id.
            val binding = open<DirectChatActivity>(DirectChatActivity.createIntent(app, userId = peer.id)).binding as ActivityDirectChatBinding
            waitFor("the blocked state with ${peer.username}") { binding.btnPermissionsBlock.visibility == View.VISIBLE }
            assertEquals("已屏蔽，无法发送消息", binding.btnPermissionsBlock.text.toString())
        }
    }

    /** An image the peer sends arrives over the socket; tapped, it opens the big-image preview (CacheSetup, from CallbackDispatcher2). */
    @Test
    fun aTappedImageOpensTheImagePreview() {
        // The direct topic is looked up with cat as the first party, and the chat is opened by
        // topic id instead.
        val topicId = server.chat().direct(cat, me.id).topicId
        val chat = open<DirectChatActivity>(DirectChatActivity.createIntent(app, topicId = topicId))
        val binding = chat.binding as ActivityDirectChatBinding
        waitFor("the peer's name") { binding.tvName.text.toString() == "Cat" }
        // Three bytes are uploaded as an image media. The returned record gives the id sent with
        // the message and the url the preview must receive.
        val media = server.thoughts().addMedia("image", server.thoughts().upload(byteArrayOf(1, 2, 3)), server.baseUrl())
        server.chat().send(cat, topicId, JsonObject().apply { add("media", JsonArray().apply { add(media["id"] as String) }) })
        // The image reaches the screen only over the socket, so a non-empty adapter shows it was
        // delivered.
        waitFor("the image message") { chat.adapter.data.isNotEmpty() }
        texts(binding.rvChat)
        binding.rvChat.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_content_image)!!.performClick()
        val preview = nextStarted("the image preview")
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        // The preview is started with a list holding exactly the media's url.
        assertEquals(listOf(media["url"]), preview.getStringArrayListExtra("imageList"))
    }
}

/*
 * Drives a thought from the node feed into its web page, then calls the page's JavaScript bridge
 * directly, as the page's script would. The thought is created on the server first. The row
 * click's intent is checked and opened, and the loaded URL's path is compared with the thought's
 * page. The bridge's methods are then invoked with the thought's JSON, and the shown menu and the
 * clipboard are checked. A second page, opened with only the URL, must build the same menu.
 */
package cn.cyratia.mew.thought

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.routing.GsonProvider
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI
import java.net.URL

/** A thought's page and its "Android" bridge. */
@RunWith(AndroidJUnit4::class)
class ThoughtPageTest : ThoughtTestSupport() {
    @Test
    fun tappingAThoughtOpensItsPageWhoseBridgeShowsTheMenuAndCopies() {
        val thought = server.thoughts().create(me, node.topics[0].id, "今天天气不错", listOf(), listOf(), null)
        signIn()
        val list = openNodeFeed(1)
        list.binding!!.recyclerView.row(0).performClick()
        val intent = nextStarted("the thought's page")
        assertEquals(ThoughtDetailWebViewActivity::class.java.name, intent.component!!.className)
        val page = open<ThoughtDetailWebViewActivity>(intent)
        val web = shadowOf(page.binding.webView)
        // Only the path is compared, so the host and port of the server's base URL don't matter.
        val path = URI(web.lastLoadedUrl).path
        assertEquals("/user1/thoughts/${thought.id}", path)
        // the stand-in serves that page with the thought in it
        assertTrue(URL(server.baseUrl() + path).readText().contains("今天天气不错"))

        // The interface's class isn't known here, so its methods are looked up by name with a
        // single String parameter and invoked by reflection.
        val bridge = web.getJavascriptInterface("Android")!!
        val json = GsonProvider.gson.toJson(list.viewModel.findThought(thought.id))
        bridge.javaClass.getMethod("onMoreButton", String::class.java).invoke(bridge, json)
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The signed-in user wrote the thought and owns its node, and all seven items are expected
        // in this order.
        assertEquals(listOf("分享", "举报想法", "收藏想法", "复制想法链接", "编辑想法", "删除想法", "取消"), menuTitles())

        bridge.javaClass.getMethod("onCopy", String::class.java).invoke(bridge, "一条评论")
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("一条评论", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Opened from a link, with only the URL, the page's thought gives the menu its node.
        val linked = open<ThoughtDetailWebViewActivity>(Intent(app, ThoughtDetailWebViewActivity::class.java).putExtra("url", intent.getStringExtra("url")))
        val linkedBridge = shadowOf(linked.binding.webView).getJavascriptInterface("Android")!!
        linkedBridge.javaClass.getMethod("onMoreButton", String::class.java).invoke(linkedBridge, json)
        idle()
        assertEquals(listOf("分享", "举报想法", "收藏想法", "复制想法链接", "编辑想法", "删除想法", "取消"), menuTitles())
    }
}

/*
 * Seeds two thoughts and bookmarks both for one account, then checks the order of the bookmark
 * list. It removes the top bookmark through its option menu and a confirm dialog. The list is laid
 * out by hand before its rows are read. After the removal, the server's bookmarks and the
 * remaining row are checked.
 */
package cn.cyratia.mew.user

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.user.BookmarkActivity
import cn.cyratia.mew.ui.widgets.MenuDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.Json

/** The bookmark list and removing a bookmark through its menu. */
@RunWith(AndroidJUnit4::class)
class BookmarkTest : AppTestSupport() {
    /**
     * Builds a thought in the map shape that putThought takes. Its node and author are fresh ids
     * from nextId(), with no account or node made for them, and lastReply reuses the thought's own
     * id.
     */
    private fun thought(id: String, status: String) = mapOf(
        "id" to id, "nodeId" to server.nextId(), "authorId" to server.nextId(), "createdAt" to Json.date(System.currentTimeMillis()),
        "status" to status, "replyMessages" to emptyList<Any>(), "replyMessageCount" to 0, "lastReply" to id,
        "deleted" to false, "restricted" to false, "messages" to emptyList<Any>()
    )

    /**
     * Returns only the views attached after this layout, meaning the rows that fit in 1920 pixels;
     * here that is both rows.
     */
    private fun BookmarkActivity.rows(): List<View> {
        val list = binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.children.toList()
    }

    @Test
    fun listsTheBookmarksNewestFirstAndRemovesOne() {
        val me = server.accounts().create("alice", "13800000001", "secret1")
        val first = server.nextId()
        val second = server.nextId()
        server.relations().putThought(thought(first, "cats nap"))
        server.relations().putThought(thought(second, "dogs run"))
        server.relations().bookmark(me.id, first)
        // second is bookmarked last, so newest first puts "dogs run" above "cats nap".
        server.relations().bookmark(me.id, second)
        signIn(me, wait = true)

        // As the node's "my" tab opens it.
        val bookmarks = open(BookmarkActivity::class.java)
        waitFor("the bookmarks") { bookmarks.adapter.data.size == 2 }
        val rows = bookmarks.rows()
        assertEquals(listOf("dogs run", "cats nap"), rows.map { it.findViewById<TextView>(R.id.tv_header)!!.text.toString() })

        rows[0].findViewById<View>(R.id.btn_thought_option)!!.performClick()
        idle()
        val menu = ShadowDialog.getLatestDialog() as MenuDialog
        val list = menu.recyclerView!!
        // AT_MOST lets the menu list take its own height, and the layout then uses that measured
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // The menu's first item here opens a confirm dialog, and its confirm button does the
        // removal.
        list.getChildAt(0).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        waitFor("the removal") { bookmarks.adapter.data.size == 1 }
        // Only the first thought's bookmark is left on the server.
        assertEquals(listOf(first), server.relations().bookmarks(me.id))
        assertEquals("cats nap", bookmarks.rows()[0].findViewById<TextView>(R.id.tv_header)!!.text.toString())
    }
}

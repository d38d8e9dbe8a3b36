/*
 * Handles the delete result. A false result shows a failure toast for 1500 ms, and a true one
 * removes the matching bookmark from the activity's adapter.
 */
package cn.cyratia.mew.ui.user

import app.parcel.BookmarkThoughtItem
import toast.ToastHelper

class BookmarkRemoveCallback(
    private val bookmarkActivity: BookmarkActivity,
    private val item: BookmarkThoughtItem
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {

        // This unchecked cast throws if result is null or is not a Boolean.
        val requestSucceed = result as Boolean

        if (!requestSucceed) {
            ToastHelper.of(bookmarkActivity).showText("移出内容失败", 1500L)
            return
        }
        // The item is removed from the list only when the request succeeded
        val adapter = bookmarkActivity.adapter
        val thoughtId = item.model.id
        // Matches by id rather than by instance. An index of -1 (not found) leaves the list
        // unchanged.
        val index = adapter.data.indexOfFirst { it.model.id == thoughtId }
        if (index >= 0) adapter.removeAt(index)
    }
}

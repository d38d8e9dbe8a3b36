/*
 * Deletes a bookmark when invoked. It runs DeleteBookmarkCoroutine through the view model's
 * runMain with the bookmark id and a BookmarkRemoveCallback, which updates the list.
 */
package cn.cyratia.mew.ui.user

import app.parcel.BookmarkThoughtItem
import app.parcel.DeleteBookmarkCoroutine

class BookmarkDeleteAction(
    private val bookmarkActivity: BookmarkActivity,
    private val item: BookmarkThoughtItem
) : () -> Unit {
    override fun invoke() {
        bookmarkActivity.viewModel.runMain {
            DeleteBookmarkCoroutine(
                item.model.id,
                bookmarkActivity.viewModel,
                BookmarkRemoveCallback(bookmarkActivity, item)
            ).run()
        }
    }
}

/*
 * Loads the current user's bookmarks through a cached IO-then-main call, resolves each bookmark to
 * its thought from the repository cache, and appends the thoughts to the view model's list. A
 * NetworkException is swallowed, so the list stays unchanged and no error reaches the caller.
 */
package app.parcel

import socket.NetworkException
import socket.PageList
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Bookmark
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIOThenMainCached
import cn.cyratia.mew.ui.user.BookmarkViewModel
import app.actions.EmptyCacheLambda
import app.actions.getMyBookmarksCoroutine
import com.blankj.utilcode.util.LogUtils

class GetMyBookmarksCoroutine(
    private val viewModel: BookmarkViewModel
) {
    suspend fun run() {
        try {
            requireNotNull(CoreAccess.getCore().services.userRepository)
            // The untyped result is cast to PageList<Bookmark>, and only its entries are used.
            val bookmarks = (withIOThenMainCached(
                viewModel.repository,
                { getMyBookmarksCoroutine() },
                EmptyCacheLambda
            ) as PageList<Bookmark>).entries
            val thoughts = bookmarks.map { bookmark ->
                // A thought missing from the cache is replaced by a placeholder carrying only its id, shown as deleted
                viewModel.repository.thoughts[bookmark.thoughtId]
                    ?: Thought(bookmark.thoughtId, deleted = true)
            }
            // Each resolved thought, placeholders included, is written to the debug log.
            thoughts.forEach { LogUtils.d(it) }
            viewModel.thoughtLiveData.addAll(thoughts)
        } catch (e: NetworkException) {
        }
    }
}

/*
 * Deletes a thought's bookmark on the IO dispatcher, then removes the matching thought from the
 * view model's list and reports true through the callback, while a NetworkException reports false.
 * MatchThoughtId supplies the id predicate for that removal.
 */
package app.parcel

import socket.NetworkException
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO
import cn.cyratia.mew.ui.user.BookmarkViewModel
import app.actions.deleteThoughtBookmarkCoroutine

class DeleteBookmarkCoroutine(
    private val thoughtId: String,
    private val viewModel: BookmarkViewModel,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun run() {
        try {
            // A null repository throws IllegalArgumentException, which the catch below does not
            // handle, so onResult is not called.
            requireNotNull(CoreAccess.getCore().services.userRepository)
            withIO { deleteThoughtBookmarkCoroutine(thoughtId) }
            // The list changes only after the delete call returns, so a failed delete leaves it
            // untouched.
            viewModel.thoughtLiveData.removeIf(MatchThoughtId(thoughtId))
            onResult(true)
        } catch (e: NetworkException) {
            onResult(false)
        }
    }

    class MatchThoughtId(
        private val thoughtId: String
    ) : Function1<Thought, Boolean> {
        override fun invoke(thought: Thought): Boolean = thought.id == thoughtId
    }
}

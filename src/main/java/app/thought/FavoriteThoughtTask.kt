/*
 * Bookmarks a thought through the user repository inside withIO. Then, if the host has a menu
 * callback, it shows a success message for 1500 ms.
 */
package app.thought

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO

class FavoriteThoughtTask(
    private val thought: Thought,
    private val host: ThoughtMenuHost
) {
    suspend fun run() {
        val userRepository = CoreAccess.core().dataSource.userRepository
        val id = thought.id
        withIO({
            userRepository.bookmarkThought(id)
        })
        host.menuCallback?.showSuccess("已收藏想法", 1500L)
        // Only a thought already in the host cache is replaced with a bookmarked copy. A thought
        // missing from the cache is not added.
        host.cache.thoughts[thought.id]?.let {
            host.cache.thoughts.put(thought.id, it.copy(bookmarked = true))
        }
    }
}

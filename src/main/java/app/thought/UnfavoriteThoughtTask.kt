/*
 * Removes a thought's bookmark through the user repository inside withIO. Then, if the host has a
 * menu callback, it shows a success message for 1500 ms.
 */
package app.thought

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO

class UnfavoriteThoughtTask(
    private val thought: Thought,
    private val host: ThoughtMenuHost
) {
    suspend fun run() {
        val userRepository = CoreAccess.core().dataSource.userRepository
        val id = thought.id
        withIO({
            userRepository.deleteBookmarkThought(id)
        })
        host.menuCallback?.showSuccess("已取消收藏", 1500L)
        // Only a cached thought is replaced, by a copy with bookmarked set to false. Uncached
        // thoughts stay absent.
        host.cache.thoughts[thought.id]?.let {
            host.cache.thoughts.put(thought.id, it.copy(bookmarked = false))
        }
    }
}

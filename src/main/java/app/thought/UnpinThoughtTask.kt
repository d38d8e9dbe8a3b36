package app.thought

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIO

class UnpinThoughtTask(
    private val threadId: String,
    private val targetId: String,
    private val host: RegionHost
) {
    suspend fun run() {
        val nodeActions = CoreAccess.core().dataSource.nodeActions
        withIO({
            nodeActions.unpinThought(threadId, targetId)
        })
        // Reached only if unpinThought did not throw; a null menuCallback shows nothing.
        host.menuCallback?.showSuccess("已取消置顶", 1500L)
    }
}

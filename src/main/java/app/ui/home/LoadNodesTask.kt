package app.ui.home

import app.actions.GetPendingNodeCreateRequestAction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainCached

class LoadNodesTask {
    suspend operator fun invoke() {
        // Nothing is caught here, so a failure reaches the caller. An id already in the store has
        // its value replaced.
        withIOThenMainCached(
            CoreAccess.core,
            GetPendingNodeCreateRequestAction(null, null, 50),
            null
        ).let { page ->
            // Added beside my nodes, which stay: the grid shows both (MainViewModel.getSortedNodes).
            CoreAccess.core.nodeStore.update { map ->
                map.putAll(page.entries.associateBy { it.id })
            }
        }
    }
}

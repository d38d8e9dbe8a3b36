/*
 * Runs a search in two steps: member matches from SearchMemberAction are loaded through
 * withIOThenMainCached, then searchThought runs with true.
 */
package app.nodesearch

import app.actions.SearchMemberAction
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.withIOThenMainCached
import cn.cyratia.mew.ui.node.search.NodeSearchViewModel

suspend fun NodeSearchViewModel.search() {
    val query: String = this.query.value ?: ""
    // Prevents overlap with next() or another search that is still loading.
    if (this.loading.value == true) return
    try {
        this.searching.value = true
        this.loading.value = true
        // addAll appends, so existing memberResults entries are not cleared here.
        memberResults.addAll(
            withIOThenMainCached(core, { SearchMemberAction(query, nodeId).run() }, null).entries
        )
        searchThought(query, true)
    } catch (err: Exception) {

    } finally {
        // Both flags are reset in finally, so a failure caught by the empty catch still leaves
        // them false.
        this.loading.value = false
        this.searching.value = false
    }
}

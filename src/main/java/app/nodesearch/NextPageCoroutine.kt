package app.nodesearch

import cn.cyratia.mew.ui.node.search.NodeSearchViewModel

/**
 * Runs searchThought(query, false) for the current query, treating a null query as empty.
 */
suspend fun NodeSearchViewModel.next() {
    val query: String = this.query.value ?: ""
    // Skips the call while loading is true, and finally clears the flag even when the search
    // throws.
    if (this.loading.value == true) return
    try {
        this.loading.value = true
        searchThought(query, false)
    } catch (err: Exception) {

    } finally {
        this.loading.value = false
    }
}

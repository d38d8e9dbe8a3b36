/*
 * Callable that clears the view model's editing keyword by setting it to null.
 */
package app.nodesearch

import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageActivity

class NodeSearchKeywordClearOne(private val activity: NodeSearchKeywordManageActivity) : Function0<Unit> {
    override fun invoke() { activity.viewModel.editingKeyword.value = null }
}

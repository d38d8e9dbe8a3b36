/*
 * Fetches the node's keywords, then copies its items into the view model.
 */
package app.nodesearch

import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageViewModel

suspend inline fun NodeSearchKeywordManageViewModel.load() {
    node.getKeywords()
    keywords.value = node.keywords.items.value
}

/*
 * Sends each keyword's current list index to the node as its new position, then reloads keywords
 * from the node; network failures emit an error snackbar instead.
 */
package app.nodesearch

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageViewModel
import socket.NetworkException

suspend inline fun NodeSearchKeywordManageViewModel.saveMovements() {
    try {
        // A null keyword list sends nothing but still refreshes.
        keywords.value?.mapIndexed { index, keyword -> NodeApi.NodeSearchKeywordPosition(keyword.id, index) }?.let { node.moveKeywords(it) }


        keywords.value = node.keywords.items.value
    } catch (e: NetworkException) {
        eventChannel.emit(SnackbarMessage.createError(""))
    }
}

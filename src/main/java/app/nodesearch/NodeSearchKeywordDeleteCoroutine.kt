/*
 * Deletes the editing keyword if one is set, then refreshes the view model's keywords from the
 * node and calls onDone.
 */
package app.nodesearch

import app.profile.SnackbarMessage
import cn.cyratia.mew.ui.node.search.NodeSearchKeywordManageViewModel
import socket.NetworkException

suspend inline fun NodeSearchKeywordManageViewModel.delete(noinline onDone: (() -> Unit)? = null) = try {
    val keywordId = editingKeyword.value
    // A null or empty id skips deletion but still refreshes and calls onDone.
    if (!keywordId.isNullOrEmpty()) node.deleteKeyword(keywordId)


    keywords.value = node.keywords.items.value


    onDone?.invoke()
    Unit
} catch (e: NetworkException) {
    eventChannel.emit(SnackbarMessage.createError(""))
}

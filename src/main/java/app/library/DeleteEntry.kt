/*
 * Deletes the library named by the entry model's shelfId from its node, and tells the callback
 * only whether the deletion succeeded.
 */
package app.library

import cn.cyratia.mew.ui.node.library.NodeLibraryEntryViewModel
import socket.NetworkException

suspend fun deleteEntry(model: NodeLibraryEntryViewModel, callback: (Boolean) -> Unit) {
    try {
        model.node.deleteLibrary(model.shelfId)
        callback(true)
    } catch (e: NetworkException) {
        callback(false)
    }
}

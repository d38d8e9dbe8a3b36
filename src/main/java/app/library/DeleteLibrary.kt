/*
 * Deletes a library through the model's core; the callback gets true on success and false on a
 * network error.
 */
package app.library

import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import socket.NetworkException

suspend fun deleteLibrary(model: NodeLibraryViewModel, libraryId: String, callBack: (Boolean) -> Unit) {
    try {
        model.core.deleteLibrary(libraryId)
        callBack(true)
    } catch (e: NetworkException) {
        callBack(false)
    }
}

/*
 * Adds a thought to a library through the model's core and reports success or failure to the
 * callback instead of throwing network errors.
 */
package app.library

import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import socket.NetworkException

suspend fun addThoughtToLibrary(model: NodeLibraryViewModel, libraryId: String, thoughtId: String, callBack: (Boolean, String?) -> Unit) {
    try {
        model.core.addLibraryThought(thoughtId, libraryId)
        callBack(true, null)
    } catch (e: NetworkException) {
        // Code 409 gets a fixed message, and any other network error passes a null message.
        if (e.code == 409) {
            callBack(false, "词条中已存在该想法")
        } else {
            callBack(false, null)
        }
    }
}

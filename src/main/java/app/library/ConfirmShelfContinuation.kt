/*
 * Saves a shelf through the NodeZone held by nodeLazy and hands onComplete a Result: the shelf's
 * Library on success, or the caught NetworkException on failure.
 */
package app.library

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.ui.node.library.NodeLibraryEditShelfViewModel
import socket.NetworkException

suspend fun NodeLibraryEditShelfViewModel.confirmShelf(
    onComplete: (Result<Library>) -> Unit
) {
    // A blank title only shows the hint; no request is sent
    if (title.value.isNullOrBlank()) {
        eventChannel.emit(SnackbarMessage.createError("标题不能为空"))
        return
    }
    try {
        // Update mode reads the result back from node.libraries by shelf id, which the !! requires
        // to be present; create mode uses createLibrary's return value with no parent shelf, and
        // neither mode sends a description or icon.
        val result = if (shelf != null) {
            (nodeLazy.value as NodeZone).updateLibrary(
                libraryId = this.shelf.id,
                title = this.title.value,
                description = null,
                icon = null
            )
            (node.libraries.get(this.shelf.id)!! as Library)
        } else {
            (nodeLazy.value as NodeZone).createLibrary(
                shelfId = null,
                title = this.title.value ?: "",
                description = null,
                icon = null
            )
        }
        onComplete(Result.success(result))

    } catch (eInfo: NetworkException) {
        onComplete(Result.failure(eInfo))
    }
}

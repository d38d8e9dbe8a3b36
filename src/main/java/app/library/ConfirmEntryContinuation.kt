/*
 * Saves the edited entry through the NodeZone repository and reports the outcome to onComplete:
 * true after the update or create call returns, false on NetworkException.
 */
package app.library

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryViewModel
import socket.NetworkException

suspend fun NodeLibraryEditEntryViewModel.confirmEntry(
    onComplete: Function1<Boolean, Unit>
) {
    try {
        // A null or blank title emits an error snackbar and returns without calling onComplete at
        // all.
        if (title.value.isNullOrBlank()) {
            eventChannel.emit(SnackbarMessage.createError("标题不能为空"))
            return
        }
        // A non-null entry means edit mode, keyed by its id; otherwise a new entry is created
        // under parentId.
        if (entry != null) {
            (repository.value as NodeZone).updateLibrary(
                libraryId = this.entry.id,
                title = this.title.value,
                description = this.description.value,
                icon = this.coverUrl.value
            )
        } else {
            (repository.value as NodeZone).createLibrary(
                shelfId = parentId,
                title = title.value ?: "",
                description = description.value,
                icon = coverUrl.value
            )
        }
        onComplete(true)

    } catch (eInfo: NetworkException) {
        onComplete(false)
    }
}

package app.invite

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.detail.NodeDetailViewModel
import socket.NetworkException

/**
 * Join request from the node detail page. A node with join questions hands its first question to
 * onQuestion; any other node is joined directly.
 */
suspend fun NodeDetailViewModel.requestJoin(onQuestion: (NodeQuestion) -> Unit) {
    val node = nodeLiveData.value ?: return
    if (node.enableJoinQuestion) {
        val question = node.joinQuestions?.firstOrNull()
        if (question != null) onQuestion(question)
        else eventChannel.emit(SnackbarMessage.createError(""))
    } else {
        try {
            repository.joinNode()
            eventChannel.emit(SnackbarMessage.createSuccess(""))
        } catch (e: NetworkException) {
            eventChannel.emit(SnackbarMessage.createError(""))
        }
    }
}

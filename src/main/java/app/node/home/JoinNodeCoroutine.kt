package app.node.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import socket.NetworkException

suspend fun NodeHomeViewModel.joinNode(onQuestionRequest: (NodeQuestion) -> Unit) {
    val node = nodeLiveData.value ?: return
    if (node.enableJoinQuestion) {
        node.joinQuestions?.firstOrNull()
            .also {
                if (it != null) onQuestionRequest(it)
                else {
                    eventChannel.emit(SnackbarMessage.createError(""))
                }
            }
    } else {
        try {
            nodeStore.joinNode()
            eventChannel.emit(SnackbarMessage.createSuccess(""))
        } catch (e: NetworkException) {
            eventChannel.emit(SnackbarMessage.createError(""))
        }
    }
}

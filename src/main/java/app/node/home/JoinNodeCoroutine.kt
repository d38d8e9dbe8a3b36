package app.node.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import ig.x_2
import socket.NetworkException

suspend fun NodeHomeViewModel.joinNode(onQuestionRequest: (NodeQuestion) -> Unit) {
    val node = nodeLiveData.value ?: return
    if (node.enableJoinQuestion) {
        node.joinQuestions?.let { x_2.I(it) }
            .also {
                if (it != null) onQuestionRequest(it)
                else {
                    channel.send(SnackbarMessage.createError(""))
                }
            }
    } else {
        try {
            nodeStore.join()
            channel.send(SnackbarMessage.createSuccess(""))
        } catch (e: NetworkException) {
            channel.send(SnackbarMessage.createError(""))
        }
    }
}

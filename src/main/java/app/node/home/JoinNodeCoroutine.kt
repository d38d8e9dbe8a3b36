package app.node.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import socket.NetworkException

suspend fun NodeHomeViewModel.joinNode(onQuestionRequest: (NodeQuestion) -> Unit) = joinNode(nodeStore, onQuestionRequest)

/**
 * Joins the zone's node. A node with join questions hands its first question to onQuestionRequest
 * instead. The node home and node detail screens both join through this.
 */
suspend fun BaseViewModel.joinNode(zone: NodeZone, onQuestionRequest: (NodeQuestion) -> Unit) {
    val node = zone.nodeData.value ?: return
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
            zone.joinNode()
            eventChannel.emit(SnackbarMessage.createSuccess(""))
        } catch (e: NetworkException) {
            eventChannel.emit(SnackbarMessage.createError(""))
        }
    }
}

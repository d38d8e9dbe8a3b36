/*
 * Cancels one pin on the store's node and reports the outcome as a success or error snackbar.
 */
package app.node.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.ui.node.home.NodeHomePinViewModel
import socket.NetworkException
import socket.Service

suspend fun NodeHomePinViewModel.unpinNode(pinId: String) =
    try {
        val store = nodeStore
        Service.nodeApi.cancelPin(store.nodeId, pinId)
        eventChannel.emit(SnackbarMessage.createSuccess("取消置顶成功"))
    } catch (e: NetworkException) {
        eventChannel.emit(SnackbarMessage.createError(""))
    }

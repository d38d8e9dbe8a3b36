package app.node.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.node.home.NodeHomePinViewModel
import socket.NetworkException

suspend fun NodeHomePinViewModel.unpinNode(pinId: String) =
    try {
        val store = nodeStore
        val core = CoreAccess.getCore()
        core.repositories.nodeRepository.unpin(store.nodeId, pinId)
        channel.send(SnackbarMessage.createSuccess("取消置顶成功"))
    } catch (e: NetworkException) {
        channel.send(SnackbarMessage.createError(""))
    }

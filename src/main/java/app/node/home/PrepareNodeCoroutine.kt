package app.node.home

import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import socket.NetworkException

suspend fun NodeHomeViewModel.prepareNode() {
    refreshing.value = hasBaseModule(nodeLiveData.value)
    pinning.value = hasPinModule(nodeLiveData.value)
    fetching.value = hasActiveMemberModule(nodeLiveData.value)
    try {
        nodeStore.getPins()
    } catch (e: NetworkException) { }
    try {
        nodeStore.getActiveMembers()
    } catch (e: NetworkException) { }
}

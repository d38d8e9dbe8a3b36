/*
 * Sets the refreshing, pinning and fetching flags from the current node's modules, then loads pins
 * and active members.
 */
package app.node.home

import cn.cyratia.mew.ui.node.home.NodeHomeViewModel
import socket.NetworkException

suspend fun NodeHomeViewModel.prepareNode() {
    refreshing.value = NodeHomeViewModel.hasBaseModule(this, nodeLiveData.value)
    pinning.value = NodeHomeViewModel.hasPinModule(this, nodeLiveData.value)
    fetching.value = NodeHomeViewModel.hasActiveMemberModule(this, nodeLiveData.value)
    // Each load swallows its own NetworkException, so a failed pins request still lets the
    // active-members request run.
    try {
        nodeStore.getPins()
    } catch (e: NetworkException) { }
    try {
        nodeStore.getActiveMembers()
    } catch (e: NetworkException) { }
}

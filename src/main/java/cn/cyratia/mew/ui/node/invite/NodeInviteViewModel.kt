/*
 * Holds a node's data for the invite page. Live sources come from the node's zone client, and
 * plain MutableLiveData copies start from their current values and are then fed by
 * NodeInviteActivity's observers.
 */
package cn.cyratia.mew.ui.node.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.getMemberId
import uistate.NodeInfo

class NodeInviteViewModel(val nodeId: String) : BaseViewModel() {
    val client by lazy { CoreAccess.core.nodeZone(nodeId) }
    val nodeLiveData = client.nodeData
    /**
     * The current user's member id is built with an empty user id when nobody is signed in.
     */
    val memberLiveData = client.members.observe(getMemberId(nodeId, CoreAccess.core.currentUserId() ?: ""))

    val uiState = MutableLiveData<NodeInfo?>(null)

    val nodeSnapshotLiveData = MutableLiveData(nodeLiveData.value)
    val selfMemberLiveData = MutableLiveData(memberLiveData.value)
    // The banner is shown when there is one, else the node icon
    val avatarLiveData = MutableLiveData(nodeLiveData.value?.banner ?: nodeLiveData.value?.icon)

    private val avatarUrlLiveData = avatarLiveData
    val mediatorNodeLiveData = (client.nodeData as androidx.lifecycle.LiveData<cn.cyratia.mew.core.models.Node?>).map { it }
}

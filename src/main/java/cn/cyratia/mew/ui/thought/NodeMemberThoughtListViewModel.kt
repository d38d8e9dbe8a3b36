/*
 * Keeps the selected member's user id for a node and derives the matching User from the node
 * zone's live user map.
 */
package cn.cyratia.mew.ui.thought

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.User

class NodeMemberThoughtListViewModel(nodeId: String) : BaseViewModel() {
    val selectedUserId = MutableLiveData<String?>(null)
    val selectedUser = MediatorLiveData<User>()

    val client by lazy { CoreAccess.getCore().nodeZone(nodeId) }

    init {
        // Both sources compute the same result, so a new selection or a refreshed user map updates
        // selectedUser. A null id or an uncached user yields null.
        this.selectedUser.addSource(selectedUserId) {
            selectedUser.value = if (it == null) null else client.users.liveMap.value?.get(it)
        }
        this.selectedUser.addSource(client.users.liveMap) {
            selectedUser.value = when (selectedUserId.value) {
                null -> null
                else -> it[selectedUserId.value!!]
            }
        }

    }

    fun activeMember(): NodeActiveMember? = selectedMember

    val selectedMember: NodeActiveMember?
        get() = client.activeMembers[selectedUserId.value ?: ""]
}

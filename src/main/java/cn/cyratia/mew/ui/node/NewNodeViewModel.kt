/*
 * Exposes one node's state to its screen. The node zone is fetched from the core by nodeId, and
 * its node data, role tier and member map are passed on as properties. These sit next to the
 * user's own data, a total unread count and the cached notifications as a list. isLegacyNode
 * decides from the current node data value.
 */
package cn.cyratia.mew.ui.node

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import uistate.NodeInfo
import app.util2.LoadState
import java.util.Calendar
import java.util.GregorianCalendar

class NewNodeViewModel(val nodeId: String) : BaseViewModel() {
    val nodeLazy = lazy {
        CoreAccess.getCore().getNodeZone(nodeId)
    }

    val nodeRepository: NodeZone
        get() = nodeLazy.value

    val nodeLiveData = CoreAccess.getCore().selfStore.selfData
    /**
     * Reading nodeRepository here resolves nodeLazy while the view model is being built.
     */
    val nodeData = nodeRepository.nodeData
    val roleTier = nodeRepository.roleTier
    val loadState = MutableLiveData<NodeInfo?>(null)
    val status = MutableLiveData(LoadState.LOADING)
    val nodeStatus = nodeRepository.memberLive.liveMap
    /**
     * Sums all unread counts into one number, for example 2 and 3 give 5, and drops repeated
     * totals.
     */
    val nodeMembers = CoreAccess.getCore().unreadTopics.unreadCounts.liveMap
        .map { it.values.sum() }.distinctUntilChanged() as MediatorLiveData<*>
    /**
     * Re-emits the notification cache as a list of its values.
     */
    val nodeStats = CoreAccess.getCore().notificationCache.liveMap.map { it.values.toList() } as MediatorLiveData<*>

    // Nodes created before 1 June 2022 count as legacy
    fun isLegacyNode(): Boolean {
        // In restricted mode, or for a node of type 0, the node is never legacy.
        if (CoreAccess.getCore().restrictedMode) {
            return false
        } else if (nodeData.value?.nodeType == 0) {
            return false
        } else {
            val breakPoint = GregorianCalendar(2022, 5, 1).time
            // With no creation time, the current time is used, which makes the result false.
            val createTime = nodeData.value?.createdAt ?: Calendar.getInstance().time
            if (createTime.time < breakPoint.time) {
                return true
            }
            return false
        }
    }
}

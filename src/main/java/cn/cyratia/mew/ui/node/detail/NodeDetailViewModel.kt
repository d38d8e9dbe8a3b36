/*
 * Holds a node detail screen's LiveData, all taken from the core: node data, the current user's
 * membership, topics, sector and self data, plus mutable screen and load state. The NodeZone sits
 * behind a lazy, but channelLive reads it during construction, so it is created together with the
 * view model.
 */
package cn.cyratia.mew.ui.node.detail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.getMemberId

import app.routing.ObservableListAdapter

import app.util2.LoadState

class NodeDetailViewModel(val nodeId: String) : BaseViewModel() {
    val pendingNodeLive = CoreAccess.core.nodes.observe(nodeId)
    private val repositoryLazy = lazy { CoreAccess.core.nodeZone(nodeId) }
    val repository: NodeZone get() = repositoryLazy.value
    val channelLive = repository.nodeData
    /**
     * This is the same LiveData instance as channelLive.
     */
    @JvmField val nodeLiveData = repository.nodeData
    val stateLive = MutableLiveData<NodeDetailState?>(null)
    val loadStateLive = MutableLiveData(LoadState.LOADING)
    /**
     * The member id joins nodeId with the signed-in user's id, or with an empty string when no
     * user id is set.
     */
    val memberLive = repository.members.observe(
        getMemberId(
            nodeId,
            CoreAccess.core.userId ?: ""
        )
    ) as MediatorLiveData<*>

    /**
     * Emits the topic map's values as a list each time the map changes.
     */
    val topicsLive = repository.topics.liveMap.map { it.values.toList() }

    val moderatorEvents = ObservableListAdapter<Member>()

    val self = CoreAccess.core.selfStore.selfData

    /**
     * Switches to a new sector source whenever the node data changes; a null node or sectorId
     * observes the empty id.
     */
    val sectorLive = channelLive.switchMap { CoreAccess.core.sectors.observe(it?.sectorId ?: "") }


}

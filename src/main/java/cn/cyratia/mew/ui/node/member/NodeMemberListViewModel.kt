package cn.cyratia.mew.ui.node.member

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.b0_2
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Member
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.routing.ObservableListAdapter
import socket.NetworkException
import transform.StateTransform

class NodeMemberListViewModel(val nodeId: String) : BaseViewModel() {
    var nextCursor: String? = null
    var isLoading = false
    val busy = MutableLiveData(false)
    val events = MutableSharedFlow<Any>()
    private val nodeHolder = lazy {
        CoreAccess.instance().nodeZone(nodeId)
    }
    val followed = MutableLiveData(false)
    val memberCollector = ObjectCache()

    /**
     * Reading nodeHolder.value here resolves the lazy node zone while the view model is being
     * constructed, not on first use.
     */
    val node = nodeHolder.value.nodeData
    val members = ObservableListAdapter<Member>()
    val pendingMembers = ObservableListAdapter<Member>()
    val busyState = busy
    val pageState = events.asSharedFlow()
    /**
     * Transformations.map is declared to return LiveData; this cast holds only while the returned
     * instance is a MediatorLiveData.
     */
    val mergedState = b0_2.b(busyState, StateTransform(this, 10)) as MediatorLiveData<*>

    /**
     * Only NetworkException is swallowed; other failures still reach the caller. The followed flag
     * is not updated here.
     */
    suspend fun follow(id: String) {
        try {
            CoreAccess.instance().repositories.userRepository.follow(memberCollector, id)
        } catch (e: NetworkException) {
            // Network failures are ignored
        }
    }

    suspend fun unfollow(id: String) {
        try {
            CoreAccess.instance().repositories.userRepository.unfollow(memberCollector, id)
        } catch (e: NetworkException) {
            // Network failures are ignored
        }
    }

    /**
     * Comparing with true makes a null value count as not followed.
     */
    fun isFollowed(): Boolean {
        return followed.value == true
    }
}

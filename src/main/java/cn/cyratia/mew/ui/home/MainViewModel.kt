package cn.cyratia.mew.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.routing.UpdateStatus
import app.ui.home.MultiSourceObserver
import app.ui.home.NodeMigrationRequestSender
import app.ui.home.NodeJoinComparator
import app.ui.home.SectorOrderComparator
import app.ui.home.ThoughtHeaderObserver
import app.ui.home.ThoughtImageObserver
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Notification
import cn.cyratia.mew.core.models.Sector
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.Version
import cn.cyratia.mew.core.network.api.ApplicantApi
import java.util.Date
import socket.Service
import socket.SocketConnectionState

/**
 * State of the home screen: my nodes, the sectors, the notification drawer and the update check,
 * read from the core caches that the refresh tasks fill.
 */
class MainViewModel : BaseViewModel() {
    private val core get() = CoreAccess.core

    /**
     * Pin times set by TogglePinTask before the server answers; a null time means unpinned. They
     * take the place of the node's own pinnedAt until cleared.
     */
    class PinnedStore {
        val live = MutableLiveData<Map<String, Date?>>(emptyMap())

        fun setPinned(nodeId: String, pinnedAt: Date?) {
            live.value = (live.value ?: emptyMap()) + (nodeId to pinnedAt)
        }

        fun clearPinned(nodeId: String) {
            live.value = (live.value ?: emptyMap()) - nodeId
        }

        fun pinTime(node: Node): Long {
            val map = live.value ?: emptyMap()
            return (if (map.containsKey(node.id)) map[node.id] else node.pinnedAt)?.time ?: 0L
        }
    }

    val pinnedStore = PinnedStore()

    /** The signed-in user; null until the stored session is restored. */
    val user: LiveData<Self?> = core.selfStore.selfData

    /**
     * My nodes, sorted: a change to the node cache, the id list or the local pin times recomputes
     * the list.
     */
    val nodes = MediatorLiveData<List<Node>>().apply {
        addSource(core.nodes.liveMap, MultiSourceObserver(this@MainViewModel, this, 0))
        addSource(core.nodeIds.items, ThoughtHeaderObserver(this@MainViewModel, this, 0))
        addSource(pinnedStore.live, ThoughtImageObserver(this@MainViewModel, this, 0))
    }

    val joinedNodeCount: LiveData<Int> = nodes.map { it.size }

    /** Drives the overflow badge, which shows once more than nine nodes are joined. */
    val notification: LiveData<Int> get() = joinedNodeCount

    /** Whether the whole node list is unfolded; the show-all button flips it. */
    val toggleSelected = MutableLiveData(false)

    /** The show-all button's fold or expand icon follows the same flag. */
    val nodeRequest: LiveData<Boolean> get() = toggleSelected

    /** The count of requested nodes (in the list above) shown beside the title. */
    val sectorScroll: LiveData<Int> = nodes.map { it.count(::isRequest) }

    /** The sectors, the recruit sector first. */
    val sectors: LiveData<List<Sector>> = core.sectors.liveMap.map {
        it.values.sortedWith(SectorOrderComparator<Sector>(null))
    }

    /** The realtime connection shown in the title while it is not connected. */
    val status: LiveData<String> = core.jobQueue.stateView.map {
        when (it) {
            SocketConnectionState.CONNECTING -> "连接中..."
            SocketConnectionState.DISCONNECTED -> "未连接"
            else -> "Mew"
        }
    }

    /** Notifications, newest first. */
    val notifications: LiveData<List<Notification>> = core.notificationMap.liveMap.map {
        it.values.sortedByDescending { notification -> notification.id.toLongOrNull() ?: 0L }
    }

    /** The drawer's list follows the notifications. */
    val dialogEvent: LiveData<List<Notification>> get() = notifications

    /** The drawer's filter tab: -1 all, 3 follow, 0 unread. */
    val currentTab = MutableLiveData(-1)

    /** The drawer's tabs follow the current filter. */
    val toastMessage: LiveData<Int> get() = currentTab

    /** Unread notifications (GET /users/@me/notifications/unread-count). */
    val unreadCount = MutableLiveData(0)

    /** Closing the drawer clears the count shown on the badge. */
    val unread: MutableLiveData<Int> get() = unreadCount

    /** The badge beside the avatar follows the unread count. */
    val avatar: LiveData<Int> get() = unreadCount

    val latestVersion: LiveData<Version> = core.updateState.version

    val updateResult: LiveData<UpdateStatus> = core.updateState.status

    fun setCurrentTab(filter: Int) {
        currentTab.value = filter
    }

    fun execute(task: suspend () -> Unit) {
        runMain { task() }
    }

    /**
     * Joined nodes in the cache's id order and the requested ones (LoadNodesTask), sorted: requests
     * first, then by pin time (local pins first), then position, then join time.
     */
    fun getSortedNodes(): List<Node> {
        val map = core.nodes.map
        val requested = map.values.filter(::isRequest).map { it.id }
        return ((core.nodeIds.items.value ?: emptyList()) + requested).distinct().mapNotNull { map[it] }
            .sortedWith(NodeJoinComparator({ node: Node -> pinnedStore.pinTime(node) }, { node: Node -> node.joinedAt?.time ?: 0L }))
    }

    /** A requested node (GET /users/@me/requested-nodes, loaded by LoadNodesTask): not joined, with a request status. */
    private fun isRequest(node: Node) = node.joinedAt == null && !node.requestStatus.isNullOrEmpty()

    /**
     * True when the new list keeps the old order and only local pin times differ, so the grid is
     * not rebuilt for a pin change that does not move anything; a node's own pinnedAt (the star)
     * still rebuilds it.
     */
    fun isPinStateChanged(old: List<Node>?, new: List<Node>): Boolean {
        if (old == null || old.map { it.id } != new.map { it.id }) return false
        return old.map { pinnedStore.pinTime(it) } != new.map { pinnedStore.pinTime(it) }
    }

    /** Asks to move a node into the recruit sector (POST /applications). */
    fun sendNodeMigrationRequest(request: ApplicantApi.NodeMigrationRequest) {
        runMain { NodeMigrationRequestSender(request, this@MainViewModel)() }
    }

    suspend fun refreshUnreadCount() {
        unreadCount.value = Service.notificationApi.notificationUnreadCount().unreadCount
    }
}

/*
 * Gathers the state of a node's home screen from its zone and the core's self store. That state
 * covers node data, the current user, topic ids, role tier, pins, libraries and the permission to
 * create thoughts. The active-member list is rebuilt from member ids, active-member records and
 * user data whenever the member ids or the users change. Three mutable flows track refreshing,
 * pinning and fetching. Static helpers decide access and whether the node has a given module
 * turned on.
 */
package cn.cyratia.mew.ui.node.home

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.node.home.NodeActiveMemberItem
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.ZonePermission
import cn.cyratia.mew.core.models.Library as LibraryEntries
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import kotlinx.coroutines.flow.MutableStateFlow

/** Libraries are indexed by their id. */
private typealias NodeLibraryIndex = String

class NodeHomeViewModel(val nodeId: String) : BaseViewModel() {

    @JvmField val currentUserLiveData = CoreAccess.core.selfStore.selfData

    /**
     * The zone is resolved lazily, but the property initializers below read it at once, so it is
     * fetched during construction.
     */
    val nodeStore: NodeZone by lazy { CoreAccess.core.getZone(nodeId) }

    @JvmField val nodeLiveData = nodeStore.nodeData

    @JvmField val nodeSearchFlow = nodeStore.topicIds

    var refreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Holds the flow present at construction; assigning a new flow to `refreshing` later does not
     * change it. The same holds for the pinning and fetching pairs.
     */
    val refreshingState = refreshing

    var pinning: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val pinningState = pinning

    var fetching: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val fetchingState = fetching

    @JvmField val roleTierLiveData = nodeStore.roleTier

    val pinsLiveData = nodeStore.pins.liveData

    val eventLiveData = eventFlow.asLiveData()

    val activeMembersLiveData: MediatorLiveData<List<NodeActiveMemberItem>> = MediatorLiveData()

    /**
     * Initializers and init blocks run in source order, so the mediator must be declared above
     * this block. Each source's emission rebuilds the whole list from both stores.
     */
    init {
        activeMembersLiveData.addSource(nodeStore.memberIds.liveData) {
            activeMembersLiveData.value = getActiveMembers()
        }
        activeMembersLiveData.addSource(nodeStore.users.liveData) {
            activeMembersLiveData.value = getActiveMembers()
        }
    }

    /**
     * Each libraries value starts a fresh mediator on the same source. It copies the library map
     * into a HashMap and emits it in a Triple with the topic and thought maps.
     */
    val threadLiveData = nodeStore.libraries.liveData.switchMap {
        val map = HashMap<NodeLibraryIndex, LibraryEntries?>()
        val topicMap = HashMap<String, Topic?>()
        val thoughtMap = HashMap<String, Thought?>()
        val union = MediatorLiveData<Triple<Map<NodeLibraryIndex, LibraryEntries?>, Map<String, Topic?>, Map<String, Thought?>>?>()
        union.addSource(nodeStore.libraries.liveData) {
            map.clear()
            map.putAll(it)
            union.value = Triple(map, topicMap, thoughtMap)
        }
        return@switchMap union
    }

    @JvmField val createThoughtPermission: MediatorLiveData<ZonePermission> =
        nodeStore.observePermission(Permissions.Flag.CREATE_THOUGHT)


    /**
     * Ids without an active-member record are dropped. A missing user still yields an item, with a
     * null avatar and following false. Results are ordered by rank, highest first
     * (NodeActiveMemberItem.getRank; rows of one rank keep their order).
     */
    fun getActiveMembers(): List<NodeActiveMemberItem> {
        val ids = nodeStore.memberIds.getItems
        return ids.mapNotNull { userId ->
            val user = userId.user(nodeStore)
            nodeStore.activeMembers.get(userId)?.let { member ->
                val avatar = user?.avatar?.media(nodeStore)?.smallUrl
                val isModerator = member.isModerator
                val isSuperModerator = member.isSuperModerator
                val following = user?.following ?: false
                // The list order before sorting follows memberIds.
                return@mapNotNull NodeActiveMemberItem(
                    member,
                    user,
                    member.userId,
                    avatar,
                    isSuperModerator,
                    isModerator,
                    following
                )
            }
        }.sortedByDescending { it.getRank() }
    }

    fun store() = nodeStore

    fun canAccess(): Boolean {
        // The node type is stored as the enum's ordinal. Example: a non-Pivot node with an unknown
        // role tier gives false.
        val isPivot = nodeLiveData.value?.nodeType == NodeType.Pivot.ordinal
        val hasRole = roleTierLiveData.value?.atLeast(Permissions.RoleTier.EVERYONE) ?: false
        return isPivot || hasRole
    }

    /**
     * A module counts as on only if it is listed with a nonzero level. A known node whose mod list
     * lacks the name, or has it at level 0, gives false.
     */
    companion object {

        // A node whose modules are not known yet counts as having the module
        @JvmStatic
        fun hasActiveMemberModule(model_: NodeHomeViewModel, node: Node?): Boolean {
            return node?.mods?.any {
                it.modName == "activeMember" && it.level != 0
            } ?: true
        }

        @JvmStatic
        fun hasPinModule(model_: NodeHomeViewModel, node: Node?): Boolean {
            return node?.mods?.any {
                it.modName == "pin" && it.level != 0
            } ?: true
        }

        @JvmStatic
        fun hasBaseModule(model_: NodeHomeViewModel, node: Node?): Boolean {
            return node?.mods?.any {
                it.modName == "base" && it.level != 0
            } ?: true
        }
    }

}

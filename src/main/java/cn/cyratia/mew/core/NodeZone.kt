/*
 * Keeps the client-side state for one node id: keyword, library, pin, member and topic lists held
 * in observable lists and maps that the UI watches. Most methods call the server first and then
 * apply the result to these caches on the main thread, so a failed call leaves the caches
 * untouched. ensureLoaded seeds the zone from GlobalZone on its first call and later calls fetch,
 * which spreads one node response over nodes, topics, roles, members, acks and unread counts.
 * Permission state comes from resolvePermission, which reads the cached node and the self member.
 */
package cn.cyratia.mew.core

import app.ack.Ack
import app.ack.NodePinAckStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import api.ApiClient
import app.cache.PermissionsRepository
import cache.TopicUnreadStore
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.core.models.NodePin
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.core.models.NodeSearchKeyword
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.node
import cn.cyratia.mew.core.models.nodeMember
import cn.cyratia.mew.core.network.api.LibraryApi
import cn.cyratia.mew.core.network.api.NodeApi
import app.routing.LiveMap
import socket.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.routing.ObservableListAdapter
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class NodeZone(val nodeId: String) : ObjectCache() {
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Marks whether the first-load path in ensureLoaded has run; compareAndSet lets only one
     * caller take that path.
     */
    val fetched = AtomicBoolean()
    val dataSource = PermissionsRepository(this)

    val topicIds = ObservableListAdapter<String>()
    val libraryIds = ObservableListAdapter<String>()
    val memberIds = ObservableListAdapter<String>()
    val pins = ObservableListAdapter<NodePin>()

    val topicUnread = TopicUnreadStore()
    val nodeAck = NodePinAckStore(nodeId)
    val keywords = ObservableListAdapter<NodeSearchKeyword>()
    val libraries = LiveMap<Library>()

    // The names the collectors reach this zone's caches by.
    val memberCache get() = members
    val memberLive get() = members
    val topicMap get() = topics
    val roles get() = channels

    val nodeData = nodes.observe(nodeId)
    /**
     * distinctUntilChanged keeps observers from being notified again when a new permissions value
     * equals the previous one.
     */
    val nodePermissions = dataSource.observePermissions(nodeId).distinctUntilChanged()
    val roleTier = dataSource.observeRoleTier(nodeId).distinctUntilChanged()

    /**
     * The local reorder runs only after the server call returns, so a throwing call leaves the
     * list as it was. Example: [a,b,c] with c moved to 0 gives a=0, b=1, c=0, and the stable
     * sortBy yields [a,c,b].
     */
    suspend fun moveKeywords(data: List<NodeApi.NodeSearchKeywordPosition>) {
        ApiClient.nodeApi().moveSearchKeywords(nodeId, NodeApi.NodeSearchKeywordMoveRequest(data))
        keywords.updateItems { list ->
            // Current order first, then the moved keywords' new positions on top of it
            val map = mutableMapOf<String, Int>()
            keywords.getItems.forEachIndexed { index, keyword -> map[keyword.id] = index }
            data.forEach {
                map[it.id] = it.position
            }
            list.sortBy { map[it.id] }
        }
    }

    /**
     * Only the matching keyword's content is replaced by copying it; an unknown id leaves the list
     * unchanged.
     */
    suspend fun updateKeyword(keywordId: String, label: String) {
        ApiClient.nodeApi().updateSearchKeyword(nodeId, keywordId, NodeApi.NodeSearchKeywordRequest(label))
        keywords.updateItems { list ->
            val targetKeyword = list.indexOfFirst { it.id == keywordId }
            if (targetKeyword != -1) {
                list[targetKeyword] = list[targetKeyword].copy(content = label)
            }
        }

    }

    suspend fun createKeyword(label: String) {
        ApiClient.nodeApi().createSearchKeyword(nodeId, NodeApi.NodeSearchKeywordRequest(label))
        // The list is fetched again instead of inserting locally, so the new keyword's id and
        // position come from the server.
        getKeywords()
    }

    suspend fun deleteKeyword(keywordId: String) {
        ApiClient.nodeApi().deleteSearchKeyword(nodeId, keywordId)
        keywords.updateItems { list ->
            list.removeIf { it.id == keywordId }
        }

    }

    suspend fun getKeywords() {
        val res = ApiClient.nodeApi().getSearchKeyword(nodeId)
        withMain {
            // Replaces the whole list, ordered by each keyword's server position.
            keywords.items.value = res.searchKeywords.sortedBy { it.position }
        }
    }

    // The first call fills the zone from the global cache before loading; later calls only refetch
    suspend fun ensureLoaded() {
        // Once the first load has run, every later call is a plain refetch.
        if (fetched.get()) {
            fetch()
            return
        }
        if (fetched.compareAndSet(false, true)) {
            GlobalZone.get().nodes.get(nodeId)?.let { node ->
                nodes.put(nodeId, node)
            }
            GlobalZone.get().selfId()?.let { selfId ->
                GlobalZone.get().members.find(nodeId, selfId)?.let { members.put(it) }
            }
            withMain {
                // The starter is built for this zone and run on the main thread, after the cached
                // node and self member are in place.
                NodeZoneStarter(this@NodeZone)()
            }
        }
    }

    suspend fun fetch() {
        val node = GlobalZone.get().repos.node.getNode(this, nodeId)
        nodes.put(nodeId, node)
        topics.update {
            node.topics?.forEach { topic ->
                it[topic.id] = topic
            }
        }
        // Topic ids are appended to what topicIds already holds.
        topicIds.addAll(node.topics?.map { it.id } ?: emptyList())
        roles.update { map ->
            node.roles?.let { nodeRoles ->
                map[node.id] = nodeRoles.associateBy { it.id }
            }
        }
        node.member?.let { members.put(it) }
        node.topics?.let { topics ->
            GlobalZone.get().acks.pushAll(topics.map {
                // A topic without an ack is pushed with "0".
                Ack(
                    it.id,
                    it.ack ?: "0"
                )
            })
            // Unread counts default to 0, and a topic's last message id is the first entry of
            // lastMessages, or null when there is none.
            topicUnread.update(
                topics.associate { it.id to (it.unreadCount ?: 0) },
                topics.associate { it.id to (it.lastMessages?.firstOrNull()?.id) }
            )
        }
    }

    suspend fun joinNode() {
        ApiClient.nodeApi().joinNode(nodeId)
    }

    /**
     * Uses the question's node id, not this zone's. After the application is sent, a locally
     * cached node is added to GlobalZone if missing there, and its id goes to the front of nodeIds
     * unless it is already listed.
     */
    suspend fun applyJoin(question: NodeQuestion, answer: String) {
        ApiClient.nodeApi().applyToJoinNode(
            question.nodeId,
            NodeApi.NodeApplicationRequest(
                listOf(NodeApi.NodeApplicationRequest.Answer(answer, question.id))
            )
        )
        nodes.get(question.nodeId)?.let { node ->
            if (GlobalZone.get().nodes.get(node.id) == null) {
                GlobalZone.get().nodes.put(node.id, node)
            }
            if (GlobalZone.get().nodeIds.getItems.indexOf(node.id) == -1) {
                GlobalZone.get().nodeIds.add(node.id, 0)
            }
        }
    }


    suspend fun follow(userId: String) {
        val user = Service.selfApi().follow(userId)
        // The user returned by the server replaces any cached copy under that id.
        users.put(user.id, user)
    }

    /**
     * Three sources recompute the same value: the node data, changes of the self account id, and
     * the self member record, which switchMap re-targets whenever the self account changes. Each
     * handler ignores the emitted value and calls resolvePermission, which reads the current
     * caches.
     */
    fun observePermission(permission: Permissions.Flag): MediatorLiveData<ZonePermission> {
        val data = MediatorLiveData<ZonePermission>()
        data.addSource(nodeData) { data.value = resolvePermission(this, permission) }
        data.addSource(GlobalZone.get().accounts.selfData.map { it?.id }) {
            data.value = resolvePermission(this, permission)
        }
        data.addSource(GlobalZone.get().accounts.selfData.switchMap { self ->
            members.observe(nodeId, self?.id)
        }) {
            data.value = resolvePermission(this, permission)
        }
        return data
    }

    suspend fun updateLibrary(
        libraryId: String,
        title: String?,
        description: String?,
        icon: String?
    ) {
        val library = withIOThenMainCached(this, {
            Service.libraryApi().updateLibrary(nodeId, libraryId, LibraryApi.UpdateLibraryRequest(title, description, icon))
        }, null)
        withMain {
            // The returned library replaces the cached entry with that id.
            libraries.put(library.id, library)
        }
    }

    suspend fun createLibrary(
        shelfId: String?,
        title: String,
        description: String?,
        icon: String?
    ): Library {
        val library = withIOThenMainCached(this, {
            Service.libraryApi().createLibrary(nodeId, LibraryApi.CreateLibraryRequest(title, description, icon, shelfId))
        }, null)
        withMain {
            // The id goes first: the library list maps the library map through the ids.
            libraryIds.add(library.id)
            libraries.put(library.id, library)
        }
        return library
    }

    /**
     * The server delete runs first; the cached entries are cleared only after it returns.
     */
    suspend fun deleteLibrary(id: String) {
        Service.libraryApi().deleteLibrary(nodeId, id)
        withMain {
            // The library and its direct children are dropped together
            val remove = libraries.liveMap.value?.mapNotNull {
                // Example: deleting L1 removes L1 and a library whose parentId is L1, but not one
                // whose parent is that child.
                if (it.value.id == id || it.value.parentId == id) {
                    it.value.id
                } else {
                    null
                }
            }
            // With no map value yet, nothing is removed.
            remove?.let {
                libraryIds.updateItems { list -> list.removeAll(remove) }
                libraries.update { map -> remove.forEach { map.remove(it) } }
            }
        }
    }

    suspend fun getLibraries() {
        val set = withIOThenMainCached(this, { Service.libraryApi().libraries(nodeId) }, null)
        withMain {
            // The ids go first: the library list maps the library map through them.
            libraryIds.addAll(set.entries.map { it.id })
            libraries.update { map -> set.entries.forEach { map[it.id] = it } }
        }
    }

    suspend fun addLibraryThought(
        thoughtId: String,
        libraryId: String
    ) {
        Service.libraryApi().addLibraryThought(thoughtId, libraryId)
        withMain {
            libraries.get(libraryId)?.let {
                // Counts and updatedAt change only for a library already cached; the time is the
                // local clock.
                libraries.put(libraryId, it.copy(thoughtCount = it.thoughtCount + 1, updatedAt = Date()))
            }
        }
    }

    suspend fun deleteLibraryThought(
        thoughtId: String,
        libraryId: String
    ) {
        Service.libraryApi().deleteLibraryThought(thoughtId, libraryId)
        withMain {
            libraries.get(libraryId)?.let {
                // Mirrors addLibraryThought: the cached count drops by one and updatedAt is set to
                // now.
                libraries.put(libraryId, it.copy(thoughtCount = it.thoughtCount - 1, updatedAt = Date()))
            }
        }
    }


    suspend fun getPins() {
        val pin = withIOThenMainCached(this, { Service.nodeApi().nodePins(nodeId) }, null)
        withMain {
            // Pins are appended to the existing list.
            pins.addAll(pin.entries)
        }
    }

    suspend fun getActiveMembers() {
        val member = withIOThenMainCached(this, { app.actions.getActiveMembers(nodeId, 50) }, null)
        withMain {
            // The response's objects go into the caches before its entries are indexed.
            cacheObjects(member.objects)
            // Entries are keyed by userId, so a later entry with the same user replaces an earlier
            // one.
            activeMembers.putAll(member.entries.associateBy { it.userId })
            memberIds.addAll(member.entries.map { it.userId })
        }
    }

    fun observeNodePermissions(topicId: String): LiveData<Permissions?> =
        dataSource.topicPermissions(nodeId, topicId)

    companion object {
        // Blocked and guest tiers win over the member's denied flags and the speak question check
        @JvmStatic
        fun resolvePermission(
            zone: NodeZone,
            flag: Permissions.Flag
        ): ZonePermission {
            // A node missing from the cache resolves to BLOCK before any tier is checked.
            val node = zone.nodeId.node(zone) ?: return ZonePermission.BLOCK
            val self = GlobalZone.get().accounts.current()
            // Without a signed-in account the member is null and the tier is computed as signed
            // out.
            val member = if (self != null) zone.nodeId.nodeMember(self.id, zone) else null

            val tier = Permissions.nodeRoleTier(
                member,
                self != null,
                node.blocked ?: false
            )
            return when {
                tier == Permissions.RoleTier.BLOCKED -> ZonePermission.BLOCK
                // Any tier ranked below EVERYONE is treated as a guest.
                tier.value < Permissions.RoleTier.EVERYONE.value -> ZonePermission.GUEST
                // Flags come from the member's deny set; with no member, the set is built from
                // null.
                Permissions(member?.permissionsDeny).has(flag) -> ZonePermission.DENY
                // Example: a member at EVERYONE tier with no denied flag gets TIER when the node
                // enables the speak question, and ALLOW when it does not.
                node.enableSpeakQuestion && tier.value < Permissions.RoleTier.VERIFIED.value -> ZonePermission.TIER
                else -> ZonePermission.ALLOW
            }
        }
    }
}

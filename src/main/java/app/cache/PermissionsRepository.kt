/*
 * Works out the signed-in user's permissions and role tier for a node or a topic from data in the
 * ObjectCache: the node's blocked flag, the node's roles, the topic and the user's member record
 * in that node. The get and compute methods read these once and return null when a needed object
 * is absent. The observe methods and topicPermissions instead return a MediatorLiveData with one
 * source per input, each paired with its own observer object. Being signed out is not an error:
 * the member is null and the signed-in flag is false.
 */
package app.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.PermissionObserver
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.getMemberId
import cn.cyratia.mew.core.models.node
import cn.cyratia.mew.core.models.nodeMember
import cn.cyratia.mew.core.models.nodeRoles
import cn.cyratia.mew.core.models.topic

class PermissionsRepository(val ctx: ObjectCache) {

    /**
     * Returns null if the node or its role map is missing; otherwise hands Permissions.node the
     * role values as a list, the member (null when signed out), the signed-in flag and the blocked
     * flag with null read as false.
     */
    fun computeNodePermissions(nodeId: String): Permissions? {
        val node = nodeId.node(ctx) ?: return null
        val roles = nodeId.nodeRoles(ctx) ?: return null
        val roleList = roles.values.toList()
        val self = CoreAccess.getCore().selfStore.getSelf()
        val member: Member? = if (self != null) nodeId.nodeMember(self.id, ctx) else null
        val permissions: Permissions = Permissions.Companion.node(
            roleList,
            member,
            self != null,
            node.blocked ?: false
        )
        return permissions
    }

    /**
     * Needs only the node to exist, since the tier is built without the role list.
     */
    fun getRoleTier(nodeId: String): Permissions.RoleTier? {
        val node = nodeId.node(ctx) ?: return null
        val self = CoreAccess.getCore().selfStore.getSelf()
        val member = if (self != null) nodeId.nodeMember(self.id, ctx) else null
        val tier = Permissions.Companion.nodeRoleTier(
            member,
            self != null,
            node.blocked ?: false
        )
        return tier
    }

    /**
     * Topic, node and roles are checked in that order, and any missing one returns null.
     */
    fun getTopicPermissions(nodeId: String, topicId: String): Permissions? {
        val topic = topicId.topic(ctx) ?: return null
        val node = nodeId.node(ctx) ?: return null
        val roles = nodeId.nodeRoles(ctx) ?: return null
        val roleList = roles.values.toList()
        val self = CoreAccess.getCore().selfStore.getSelf()
        val member: Member? = if (self != null) nodeId.nodeMember(self.id) else null
        val permissions: Permissions = Permissions.Companion.topic(
            roleList,
            topic,
            member,
            self != null,
            node.blocked ?: false
        )
        return permissions
    }

    /**
     * Each of the four sources is paired with an observer that is given the result LiveData, this
     * repository and the node id.
     */
    fun observePermissions(nodeId: String): LiveData<Permissions?> {
        val permissions: MediatorLiveData<Permissions?> = MediatorLiveData()
        permissions.addSource(
            ctx.nodes.observe(nodeId).map { it: Node? -> it?.blocked },
            MemberObserver(permissions, this, nodeId, 0)
        )
        permissions.addSource(
            ctx.channels.observe(nodeId),
            MemberMapObserver(permissions, this, nodeId, 1)
        )

        permissions.addSource(
            CoreAccess.getCore().selfStore.selfData.map { it != null }, MemberFlagObserver(permissions, this, nodeId, 1)
        )
        // switchMap follows the member record of whichever user is signed in; when self is null
        // the lambda gives null, so no member source is attached and the result keeps its last
        // value.
        permissions.addSource(
            CoreAccess.getCore().selfStore.selfData.switchMap { self ->
                self?.let { ctx.members.observe(getMemberId(nodeId, it.id)) }
            }, MemberObserver(permissions, this, nodeId, 1)
        )
        return permissions
    }

    fun observeRoleTier(nodeId: String): LiveData<Permissions.RoleTier?> {
        val memberAccess: MediatorLiveData<Permissions.RoleTier?> = MediatorLiveData()
        memberAccess.addSource(
            ctx.nodes.observe(nodeId).map { it: Node? -> it?.blocked }, PermissionObserver(memberAccess, this, nodeId, 1)
        )
        memberAccess.addSource(
            CoreAccess.getCore().selfStore.selfData.map { it != null }, MemberMapObserver(memberAccess, this, nodeId, 0)
        )
        // Only the LiveData part of this cast is checked at runtime, not the Member type argument.
        memberAccess.addSource(
            CoreAccess.getCore().selfStore.selfData.switchMap { self ->
                @Suppress("UNCHECKED_CAST") (app.callback.DeferredCallbackAdapter(this, nodeId, 1).apply(self) as LiveData<Member>?)
            }, MemberFlagObserver(memberAccess, this, nodeId, 0)
        )
        return memberAccess
    }

    /**
     * Topic permissions, recomputed on changes to the node, the topic's overwrites, the node's
     * roles, the signed-in user and that user's member record.
     */
    fun topicPermissions(nodeId: String, topicId: String): LiveData<Permissions?> {
        val permissions: MediatorLiveData<Permissions?> = MediatorLiveData()
        permissions.addSource(
            ctx.nodes.observe(nodeId).map { it: Node? -> it?.blocked }, TopicObserver(permissions, this, nodeId, topicId, 0)
        )
        // Only permissionOverwrites is mapped out of the topic.
        permissions.addSource(
            ctx.topics.observe(topicId).map { it: Topic? -> it?.permissionOverwrites }, TopicListObserver(permissions, this, nodeId, topicId)
        )
        permissions.addSource(ctx.channels.observe(nodeId), TopicMapObserver(permissions, this, nodeId, topicId))
        permissions.addSource(
            CoreAccess.getCore().selfStore.selfData.map { it != null }, TopicObserver(permissions, this, nodeId, topicId, 1)
        )
        permissions.addSource(
            CoreAccess.getCore().selfStore.selfData.switchMap { self ->
                self?.let { ctx.members.observe(getMemberId(nodeId, it.id)) }
            }, TopicMemberObserver(permissions, this, nodeId, topicId)
        )
        return permissions
    }

    /**
     * Same result as computeNodePermissions, computed once rather than observed.
     */
    fun getNodePermissions(nodeId: String): Permissions? {
        return computeNodePermissions(nodeId)
    }
}

/*
 * Starts a zone by awaiting its fetch once, then launching one long-running coroutine per event
 * source to keep the zone's topics, nodes, members, pins and messages current. Each core event
 * flow is wrapped in a filter collector bound to this zone, so the inner handler only sees topics
 * or nodes of zone.nodeId, or members that MemberFilterCollector lets through. The fetch finishes
 * before any listener is launched, and invoke returns as soon as the launches are made, leaving
 * the jobs running in the zone's scopes.
 */
package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.getMemberId
import socket.EventType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class NodeZoneStarter(private val zone: NodeZone) {
    suspend operator fun invoke() {
        zone.fetch()
        with(zone) {
            // Unread tracking runs in topicUnread's own scope rather than in the zone's scope used
            // by the other listeners.
            topicUnread.scope.launch {
                topicUnread.observeTopicUnread()
            }
            scope.launch { NodeCreateCollector(zone).collect() }
            scope.launch { zone.observeNodes() }

            scope.launch {
                zone.observeNodeDeletes()
            }

            scope.launch {
                zone.observeTopicCreates()
            }

            scope.launch {
                // TopicUpdateFilter drops topics whose nodeId is not this zone's node before the
                // handler below sees them.
                CoreAccess.getCore().events.dispatchEventFlow<Topic?>(EventType.TOPIC_UPDATE)
                    .collect(
                        TopicUpdateFilter(object : FlowCollector<Topic?> {
                            override suspend fun emit(value: Topic?) {
                                //update topic by id
                                value?.let{
                                    // Only topics already in the map are replaced; an update for
                                    // an id the zone does not hold is ignored rather than added.
                                    if (zone.topics[it.id] != null) {
                                        zone.topics[it.id] = it
                                    }
                                }
                            }
                        }, this@with))
            }

            //delete topic
            scope.launch {
                CoreAccess.getCore().events.dispatchEventFlow<Topic?>(EventType.TOPIC_DELETE)
                    .collect(
                        TopicDeleteFilter(object : FlowCollector<Topic?> {
                            override suspend fun emit(value: Topic?) {
                                value?.let {
                                    // The id is removed from both the id collection and the topic
                                    // map, so neither keeps a reference the other lacks.
                                    zone.topicIds -= it.id
                                    zone.topics.remove(it.id)
                                }
                            }
                        }, this@with)
                    )
            }

            scope.launch {
                CoreAccess.getCore().events.dispatchEventFlow<Node?>(EventType.NODE_MEMBER_BAN)
                    .collect(
                        NodeFilter(object : FlowCollector<Node?> {
                            override suspend fun emit(value: Node?) {
                                // After NodeFilter, value.id equals zone.nodeId, so the zone's own
                                // node is copied as blocked and stored back under the same key;
                                // nothing happens if that node is not loaded.
                                val node = zone.nodes[zone.nodeId]
                                if (node != null && value != null) {
                                    zone.nodes[value.id] = node.copy(
                                        blocked = true
                                    )
                                    // Removes the current user's membership entry for this node,
                                    // keyed by getMemberId from the node id and the core's user
                                    // id.
                                    zone.members.remove(
                                        getMemberId(
                                            zone.nodeId,
                                            CoreAccess.getCore().userId ?: ""
                                        )
                                    )
                                }
                            }
                        }, zone)
                    )
            }

            scope.launch {
                CoreAccess.getCore().events.dispatchEventFlow<Member?>(EventType.NODE_MEMBER_ADD)
                    .collect(
                        MemberFilterCollector(object : FlowCollector<Member?> {
                            override suspend fun emit(value: Member?) {
                                value?.let {
                                    // Caches the new member, then copies its joinedAt onto the
                                    // member's node when that node is loaded; members of unloaded
                                    // nodes still get cached.
                                    zone.members.cache(value)
                                    val node = zone.nodes[it.nodeId]
                                    if (node != null) {
                                        zone.nodes[node.id] = node.copy(
                                            joinedAt = it.joinedAt
                                        )
                                    }
                                }
                            }
                        }, zone)
                    )
            }

            scope.launch {
                MemberUpdateCollector(zone).collect()
            }

            scope.launch {
                MemberRemoveCollector(zone).collect()
            }

            scope.launch {
                ThoughtPinCollector(zone).collect()
            }

            scope.launch {
                zone.observePins()
            }


            scope.launch {
                zone.observeMessages()
            }
        }
    }
}

/*
 * Fetches a node by id from the node API and merges it into the core caches. If a cached copy
 * exists, the fetched node is rebuilt so that annotated constructor parameters left null keep
 * their cached values. Its joinedAt and memberCount are then settled from the cached member and
 * node. The result goes into the node cache and its id into the id list if absent. The fetched
 * member, topics, node-to-topic ids and attached objects are then written to their stores.
 */
package app.actions

import app.routing.MapPutCollection
import app.routing.RuntimeAnnotation
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import socket.Service
import kotlin.reflect.KParameter
import kotlin.reflect.full.memberProperties

class NodeCreateHandler(
    private val node: Node
) {
    suspend fun create() {
        val s = Service.nodeApi.node(node.id)
        // The fetched member's joinedAt is lifted onto the node itself; it stays null when the
        // fetched node has no member.
        val res = s.copy(
            joinedAt = s.member?.joinedAt
        )
        val oldNode = CoreAccess.core.nodes[res.id]
        val meId = CoreAccess.core.currentUserId()
        val oldMember = if (meId != null) CoreAccess.core.members.find(res.id, meId) else null
        val realNode = if (oldNode != null) {
            // Rebuild the node from its constructor, taking fetched values and falling back
            // to cached ones for annotated parameters
            val nodeClazz = Node::class
            val constructor = nodeClazz.constructors.first()
            val properties = nodeClazz.memberProperties
            val argsMap = LinkedHashMap<KParameter, Any?>()
            for (param in constructor.parameters) {
                // Every constructor parameter must match a property by name, or the rebuild fails
                // with this exception.
                val prop = properties.firstOrNull { it.name == param.name }
                    ?: throw IllegalStateException(
                        "Could not find corresponding property for parameter ${param.name}: ${param.type}. parameters=" +
                            "${constructor.parameters.map { it.name }}, properties=${properties.map { it.name }}"
                    )

                var value: Any? = prop.getter.call(res)
                val oldValue = prop.getter.call(oldNode)
                val isOverride = param.annotations.any {
                    it is RuntimeAnnotation
                }
                // Only parameters carrying RuntimeAnnotation fall back to the cached value; others
                // keep a fetched null.
                if (isOverride && value == null) {
                    value = oldValue
                }
                // Leaving a null optional parameter out of the map lets callBy use its default
                // value instead of null.
                if (param.isOptional && value == null) {
                    continue
                }
                argsMap[param] = value
            }
            val canConstruct = constructor.callBy(argsMap)
            canConstruct
        } else res
        // The cached member's join time wins over the fetched one.
        val joinedAt = oldMember?.joinedAt ?: res.member?.joinedAt
        // E.g. a cached count of 12 stores 13; with no cached node the fetched count is stored.
        val memberCount = oldNode?.memberCount?.plus(1) ?: res.memberCount
        val resultNode = realNode.copy(
            joinedAt = joinedAt,
            memberCount = memberCount
        )
        CoreAccess.core.nodes.put(res.id, resultNode)
        // The id is inserted at index 0 only when it is missing from the list, so a repeated
        // create does not add it twice.
        if (CoreAccess.core.nodeIds.getItems.indexOf(res.id) == -1) {
            CoreAccess.core.nodeIds.insert(res.id, 0)
        }
        res.member?.let {
            CoreAccess.core.members.put(it)
        }
        res.topics?.let { topics ->
            CoreAccess.core.topics.update {
                for (topic in topics) {
                    it[topic.id] = topic
                }
            }
            CoreAccess.core.nodeTopicIds.update(
                MapPutCollection(res.id, topics.map { it.id })
            )
        }
        // Objects shipped with the response are handed to the core after the node, member and
        // topic writes.
        CoreAccess.core.addObjects(res.objects)
    }
}

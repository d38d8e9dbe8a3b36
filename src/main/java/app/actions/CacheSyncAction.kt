/*
 * Spreads one page of nodes into several core caches: nodes, node ids, members, topics, per-node
 * topic ids and roles. Each cache gets its own mapper or collector, all built from the same page.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import socket.PageList

object CacheSyncAction : (PageList<Node>) -> Unit {
  override fun invoke(it: PageList<Node>) {
    CoreAccess.getCore().nodes.update(NodesByIdMapper(it))
    CoreAccess.getCore().nodeIds.addAll(it.entries.map { node -> node.id })
    CoreAccess.getCore().members.update(MembersByIdMapper(it))
    CoreAccess.getCore().topics.update(NodeTopicsCollector(it))
    CoreAccess.getCore().nodeTopicIds.update(NodeTopicIdsCollector(it))
    CoreAccess.getCore().nodeRoles.update(NodeRolesCollector(it))
  }
}

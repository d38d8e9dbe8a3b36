/*
 * Turns a node into its header item, paired with an empty type-3 divider item that follows it.
 */
package cn.cyratia.mew.ui.thought.compose

import cn.cyratia.mew.core.models.Node

object NodeToItem: ((Node) -> Pair<NodeTopicItem, NodeTopicItem>)
{
    override fun invoke(n: Node): Pair<NodeTopicItem, NodeTopicItem> {
        return Pair(NodeTopicItem.fromNode(n), NodeTopicItem(null, false, null, null, 3))
    }
}

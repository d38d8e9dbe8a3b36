/*
 * Flattens a pair of topic-selector items into a two-item list, first then second.
 */
package cn.cyratia.mew.ui.thought.compose

object ItemPairToList: (Pair<NodeTopicItem, NodeTopicItem>) -> List<NodeTopicItem>
{
    override fun invoke(it: Pair<NodeTopicItem, NodeTopicItem>): List<NodeTopicItem> {
        return listOf(it.first, it.second)
    }
}

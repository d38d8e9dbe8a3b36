package cn.cyratia.mew.ui.thought.compose

import android.content.Context
import cn.cyratia.mew.core.Repository
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.getNode
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import cn.cyratia.mew.ui.widgets.HierarchicalItemSelectorDialog

class TopicSelectorDialog(context: Context,
                          callback: ((Topic, String) -> Unit)?
) : HierarchicalItemSelectorDialog<NodeTopicItem, Topic>(context, "选择话题", "Select a Topic") {

    override fun createAdapter(): HierarchicalItemAdapter {
        return topicAdapter
    }

    fun loadTopics(userId: String?, nodeId: String?, scopedTopics: Set<String>)
    {
        // Scoped ids are added before the early return below, so a dialog that is already filled
        // still excludes them. Ids are only ever added here, never removed.
        scopedTopics.forEach{
            topicAdapter.excludedTopicIds.add(it)
        }
        // Once rows exist they are reused, and nodes are not loaded again; only the exclusion set
        // changes.
        if (topicAdapter.data.isNotEmpty())
        {
            refresh()
            return
        }
        val topicIds = Repository.getInstance().nodeIds.getAll()
        if (topicIds.isEmpty())
        {
            return
        }
        var listOfNode: List<NodeTopicItem>? = null
        if (userId != null) {
            val n = getNode(userId)
            if (n != null)
            {
                val nodeItem = NodeTopicItem.fromNode(n)
                nodeItem.expanded = true
                listOfNode = listOf(nodeItem, NodeTopicItem(null, false, null, null, 3))
                listOfNode.forEach {
                    topicAdapter.addData(it)
                }
            }
        }
        else
        {
            // Ids with no node in the store are dropped. Each remaining node row is followed by
            // its own trailing item, and the rows are ordered by NodeComparator with nodeId.
            listOfNode = topicIds.asSequence()
                .mapNotNull(NodeLookup(Repository.getInstance().nodes))
                .map(NodeToItem)
                .sortedWith(NodeComparator(nodeId))
                .flatMap(ItemPairToList)
                .toList()
            listOfNode.firstOrNull()?.expanded = true
            listOfNode.forEach {
                topicAdapter.addData(it)
            }
        }
        // Topics of the first node that are not already scoped go right below it
        val firstNode = listOfNode?.firstOrNull()
        if (firstNode != null) {
            // Throws if the first node item has a null children list.
            val topics = firstNode.children!!
                .filter { it.topic != null }
                .filter { !scopedTopics.contains(it.topic!!.id) }
            // Topics are inserted from index 1, so they sit between the first node row and its
            // trailing item. Only the last of them gets position 2.
            topics.lastOrNull()?.position = 2
            var i = 1
            topics.forEach {
                topicAdapter.addData(i++, it)
            }
        }
        refresh()
    }

    val topicAdapter = NodeTopicAdapter(SelectCallback(callback, this))
}

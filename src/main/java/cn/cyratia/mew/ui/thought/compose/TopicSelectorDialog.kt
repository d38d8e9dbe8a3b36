package cn.cyratia.mew.ui.thought.compose

import android.content.Context
import app.thought.compose.NodeIdComparator
import cn.cyratia.mew.core.CoreAccess
import app.profile.TreeNode
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.getNode
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import cn.cyratia.mew.ui.widgets.HierarchicalItemSelectorDialog

class TopicSelectorDialog(context: Context,
                          callback: ((Topic, String) -> Unit)?
) : HierarchicalItemSelectorDialog<NodeTopicItem, Topic?>(context, "选择话题", "Select a Topic") {

    override fun createAdapter(): HierarchicalItemAdapter<NodeTopicItem, Topic?> {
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
            topicAdapter.notifyDataSetChanged()
            return
        }
        val topicIds = CoreAccess.core.nodeIds.getItems
        if (topicIds.isEmpty())
        {
            return
        }
        var listOfNode: List<NodeTopicItem>? = null
        if (userId != null) {
            val n = userId.getNode()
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
            // its own trailing item, and the rows are ordered by NodeIdComparator with nodeId.
            listOfNode = topicIds.asSequence()
                .mapNotNull(NodeLookup(CoreAccess.core.nodes))
                .map(NodeToItem)
                .sortedWith(NodeIdComparator(nodeId))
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
        topicAdapter.notifyDataSetChanged()
    }

    val topicAdapter = NodeTopicAdapter(SelectCallback(callback, this))
}

/**
 * A row of the topic selector: a node header (type 0) with its topics as children, a topic
 * (type 1, or 2 for the last of a node), or the divider after a node (type 3). A topic is
 * disabled when it can't be posted to.
 */
class NodeTopicItem(
    val node: Node?,
    val disabled: Boolean,
    val topic: Topic?,
    private val childItems: List<NodeTopicItem>?,
    override var itemType: Int
) : TreeNode<NodeTopicItem, Topic?>() {
    @JvmField var expanded = false

    /** The row style: the same number as itemType. */
    var position: Int
        get() = itemType
        set(value) {
            itemType = value
        }

    override val isLeaf: Boolean get() = expanded
    override val value: Topic? get() = topic
    override val children: List<NodeTopicItem> get() = childItems.orEmpty()
    override var isExpanded: Boolean
        get() = expanded
        set(value) {
            expanded = value
        }

    override fun collapse() {
        expanded = false
    }

    companion object {
        /** A node header whose children are the node's topics, the last one styled as the node's end. */
        fun fromNode(node: Node): NodeTopicItem {
            val topics = node.topics.orEmpty()
            val children = topics.mapIndexed { index, topic ->
                NodeTopicItem(node, topic.deployed == false, topic, null, if (index == topics.lastIndex) 2 else 1)
            }
            return NodeTopicItem(node, false, null, children, 0)
        }
    }
}

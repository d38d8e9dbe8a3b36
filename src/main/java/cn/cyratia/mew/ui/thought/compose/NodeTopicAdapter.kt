/*
 * Adapter for a collapsible node-and-topic picker: type 0 rows are node headers, and types 1 and 2
 * are topic rows. Expanding a header inserts its children directly below it, leaving out disabled
 * children and any whose topic id is in excludedTopicIds. A tap on a row that is not disabled
 * passes its topic and its node's name to the optional listener.
 */
package cn.cyratia.mew.ui.thought.compose

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.profile.TreeNode
import cn.cyratia.mew.ui.thought.compose.NodeTopicItem as TopicItem

class NodeTopicAdapter(
    private val topicClickListener: ((topic: Topic, nodeName: String) -> Unit)? = null
) : HierarchicalItemAdapter<TopicItem, Topic?>() {
    /**
     * Topic ids to hide, used both when expanding a header and when deciding whether a header
     * looks folded. Changes only affect later binds and expansions.
     */
    val excludedTopicIds = mutableSetOf<String>()

    override fun bindContent(holder: BaseViewHolder, n: TopicItem) {

        when (n.itemType) {
            0 -> {
                val topics = n.children?.filterTopics()
                // A header whose children all filter out gets the folded background; a null
                // children list leaves the background as it is.
                if (topics != null && !topics.any()) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_topic_selection_decor_header_folded)
                }
                Glide.with(holder.itemView)
                    .load(n.node!!.icon?.media()?.smallUrl.orEmpty())
                    .placeholder(
                        when (n.node!!.nodeType) {
                            // The node type is compared with enum ordinals, so the chosen
                            // placeholder depends on the order of NodeType's constants.
                            NodeType.Bonfire.ordinal -> R.drawable.ic_default_bonfire_node
                            NodeType.Pivot.ordinal -> R.drawable.ic_default_pivot_node
                            else -> R.drawable.node_icon
                        }
                    ).into(holder.getView<ImageView>(R.id.iv_node_icon))
                holder.setText(R.id.tv_node_name, n.node!!.name)
            }
            1, 2 -> {
                holder.getViewOrNull<AppCompatImageView>(R.id.iv_topic_icon)?.let {
                    Glide.with(holder.itemView)
                        .load(n.topic!!.icon?.url)
                        .placeholder(R.drawable.default_avatar)
                        .into(it)
                }
                holder.getViewOrNull<AppCompatTextView>(R.id.tv_topic_name)?.let {
                    it.text = "#${n.topic!!.name}"
                    // The name is tinted with the icon's colour, or black when the icon or its
                    // colour is null.
                    it.setTextColor(n.topic!!.icon?.colorValue ?: Color.BLACK)
                }
            }
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        // The tap is ignored when the adapter is null or the row is not a TopicItem.
        val item = adapter?.data?.get(position) as? TopicItem ?: return

        if (!item.disabled) {
            topicClickListener?.invoke(item.topic!!, item.node!!.name)
        }
    }

    override fun shouldToggleItem(
        position: Int,
        view: View,
        n: TopicItem,
        list: List<TopicItem>
    ): Boolean {

        // For example, a header at position 3 with three visible topics inserts them at positions
        // 4, 5 and 6. The method returns true only when at least one topic was inserted.
        val topicItems = list.filterTopics()
        // Insert the visible topics directly below the header
        (position + 1 .. position + topicItems.size).zip(topicItems) { index, topicItem ->
            addData(index, topicItem)
        }
        return topicItems.any()
    }

    /**
     * Disabled items are dropped first, so topic ids are read only from enabled items.
     */
    private fun List<TopicItem>.filterTopics(): List<TopicItem> {
        return filterNot { it.disabled }
            .filterNot { item -> item.topic!!.id in excludedTopicIds }
    }
}

/*
 * Shows a node's topics by name: updateTopics replaces the whole list, and convert writes each
 * Topic's name into its row.
 */
package cn.cyratia.mew.ui.node.detail

import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeDetailTopicAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_node_detail_topic, null) {
    fun updateTopics(topics: List<Topic>) {
        setList(topics)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as Topic
        holder.setText(R.id.tv_name, item.name)
    }
}

package cn.cyratia.mew.ui.home

import androidx.appcompat.widget.AppCompatImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.getMedia
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * My nodes on the home grid: icon, name and the star that pins or unpins the node.
 */
class MyNodeAdapter : BaseQuickAdapter<Node, BaseViewHolder>(R.layout.item_rv_my_node_main) {
    init {
        addChildClickViewIds(R.id.iv_star)
    }

    override fun convert(holder: BaseViewHolder, item: Node) {
        holder.setText(R.id.tv_name, item.name)
        // A pinned node shows its star selected.
        holder.getView<AppCompatImageView>(R.id.iv_star).isSelected = item.pinnedAt != null
        Glide.with(holder.itemView).load(item.icon?.getMedia()?.url)
            .placeholder(R.drawable.ic_default_bonfire_node)
            .into(holder.getView(R.id.iv_icon))
    }
}

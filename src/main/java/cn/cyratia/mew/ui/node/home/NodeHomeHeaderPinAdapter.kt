/*
 * Binds NodePin items to header pin rows, drawing the sidebar, icon and title in the pin's own
 * color. The close button is the only view registered for child clicks, so its clicks reach
 * whatever child click listener is set on this adapter.
 */
package cn.cyratia.mew.ui.node.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.NodePin
import cn.cyratia.mew.core.models.findPinColor
import cn.cyratia.mew.core.models.findPinIcon
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeHomeHeaderPinAdapter :
    BaseQuickAdapter<NodePin, BaseViewHolder>(R.layout.item_rv_node_header_pin) {

    init {
        addChildClickViewIds(R.id.btn_pin_close)
        headerWithEmptyEnable = false
    }

    override fun convert(holder: BaseViewHolder, item: NodePin) {
        // An unknown color code falls back to black, and that single color then fills the sidebar
        // and tints the icon and title.
        val color = findPinColor(item.color)?.color ?: Color.BLACK
        val icon = findPinIcon(item.icon)
        holder.setBackgroundColor(R.id.v_sidebar_color, color)
        Glide.with(holder.itemView).load(icon?.resource).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.getView<AppCompatImageView>(R.id.iv_icon)
            .imageTintList = ColorStateList.valueOf(color)
        holder.setText(R.id.tv_title, item.title)
        holder.setTextColor(R.id.tv_title, color)
    }

}

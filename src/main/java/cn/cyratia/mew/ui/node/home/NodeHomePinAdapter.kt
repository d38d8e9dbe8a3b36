/*
 * Binds NodeHomePinItem rows, each wrapping a pin model and its display content, and forwards user
 * actions on a row to the optional callbacks. Drawing follows the header pin adapter: the sidebar,
 * icon and title take the pin's color, and the item's content fills tv_content. Clicks on the row
 * and on its option button both reach onClick with the same pin, so a listener cannot tell them
 * apart.
 */
package cn.cyratia.mew.ui.node.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import cn.cyratia.mew.R
import app.node.home.NodeHomePinItem
import cn.cyratia.mew.core.models.findPinColor
import cn.cyratia.mew.core.models.findPinIcon
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeHomePinAdapter :
    BaseQuickAdapter<NodeHomePinItem, BaseViewHolder>(R.layout.item_rv_node_pin) {

    /** Called with the row's pin when the row or its option button is clicked. */
    var onClick: ((Any) -> Unit)? = null

    /** Called with the row's pin when the row is long-pressed. */
    var onLongClick: ((Any) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.btn_pin_option)
        // Callbacks are read at click time, so they may be set after construction, and a null
        // callback makes the click do nothing.
        setOnItemClickListener { _, _, position -> onClick?.invoke(data[position].model) }
        setOnItemChildClickListener { _, _, position -> onClick?.invoke(data[position].model) }
        // Returning true marks the long press as consumed even when onLongClick is null.
        setOnItemLongClickListener { _, _, position -> onLongClick?.invoke(data[position].model); true }
    }

    override fun convert(holder: BaseViewHolder, item: NodeHomePinItem) {
        val pin = item.model
        // Unknown color codes fall back to black.
        val color = findPinColor(pin.color)?.color ?: Color.BLACK
        val icon = findPinIcon(pin.icon)
        holder.setBackgroundColor(R.id.v_sidebar_color, color)
        Glide.with(holder.itemView).load(icon?.resource).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.getView<AppCompatImageView>(R.id.iv_icon)
            .imageTintList = ColorStateList.valueOf(color)
        holder.setText(R.id.tv_title, pin.title)
        holder.setTextColor(R.id.tv_title, color)
        holder.setText(R.id.tv_content, item.content)
    }

}

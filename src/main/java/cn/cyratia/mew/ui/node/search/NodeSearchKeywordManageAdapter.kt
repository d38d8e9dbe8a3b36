/*
 * Binds each NodeSearchKeyword to a numbered row of the keyword management list, and the list can
 * be reordered by dragging through the library's draggable module. The owner sets selectedId and
 * sortable, and each bind reads both, so rows already on screen show a changed value only once
 * they are bound again.
 */
package cn.cyratia.mew.ui.node.search

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.NodeSearchKeyword
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.layout.ShapeLinearLayout
import com.chad.library.adapter.base.module.DraggableModule as SortableItem

class NodeSearchKeywordManageAdapter: BaseQuickAdapter<NodeSearchKeyword, BaseViewHolder>(
    R.layout.item_rv_node_search_keyword_manage
), SortableItem {
    var sortable: Boolean = false
    var selectedId: String? = null

    override fun convert(holder: BaseViewHolder, item: NodeSearchKeyword) {
        val col = holder.getView<ShapeLinearLayout>(R.id.ll_container)
        val tvPosition: TextView = holder.getView<AppCompatTextView>(R.id.tv_position)
        val tvContent: TextView = holder.getView<AppCompatTextView>(R.id.tv_content)
        // Numbers are one-based from the row's layout position, so the first row shows 1. After a
        // drag, the numbers shown change only when the rows are rebound.
        tvPosition.text = "${holder.layoutPosition + 1}"
        tvContent.text = item.content

        // The row whose id equals selectedId gets white text, and the secondary colour is passed
        // to its container's shape builder. Every other row gets lighter text, and white is passed
        // to the builder instead.
        if (selectedId == item.id) {
            tvPosition.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.white, null))
            tvContent.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.white, null))
            col.shapeDrawableBuilder.apply {
                e = ResourcesCompat.getColor(holder.itemView.resources, R.color.secondary, null)
                o = null
            }.b()
        } else {
            tvPosition.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.secondary_lighter, null))
            tvContent.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.secondary_lighter, null))
            col.shapeDrawableBuilder.apply {
                e = ResourcesCompat.getColor(holder.itemView.resources, R.color.white, null)
                o = null
            }.b()
        }

        val ivSortHandler = holder.getView<AppCompatImageView>(R.id.iv_sort_handler)
        // The handle is enabled only while sortable is true, and disabled otherwise.
        ivSortHandler.isEnabled = sortable
    }
}

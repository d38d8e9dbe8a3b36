/*
 * Base adapter for a collapsible tree list of TreeNode items, drawn by item type: 0 as a header
 * with an animated arrow, 1 and 2 as content rows sharing one layout, and 3 as a divider. convert
 * applies the type's background and arrow state first, then hands every row to the subclass's
 * bindContent. Subclasses also decide in shouldToggleItem whether a clicked row toggles. expand
 * and updateArrow let a caller holding only untyped items reach that check and the arrow
 * animation.
 */
package cn.cyratia.mew.ui.widgets

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.profile.TreeNode
import cn.cyratia.mew.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.view.ViewCompat

abstract class HierarchicalItemAdapter<N : TreeNode<N, I>, I>() : BaseMultiItemQuickAdapter<N, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_rv_header_topic)
        addItemType(1, R.layout.item_rv_content_topic)
        addItemType(2, R.layout.item_rv_content_topic)
        addItemType(3, R.layout.item_rv_divider_topic)
        // Keeps the header and footer views on screen even when the list is empty.
        this.footerWithEmptyEnable = true
        this.headerWithEmptyEnable = true
    }

    fun rotateArrow(imageView: AppCompatImageView, item: N) {
        // A leaf turns the arrow to 90 degrees and any other node back to 0; the 175 ms
        // decelerating animation starts from the view's current rotation.
        val value = if (item.isLeaf) {
            90.0F
        } else {
            0.0f
        }
        val animator = ViewCompat.animate(imageView)
        animator.setDuration(175L)
        animator.setInterpolator(DecelerateInterpolator(2.2F))
        animator.rotation(value)
        animator.start()
    }

    override fun convert(holder: BaseViewHolder, item: N) {
        val node = item
        when (node.itemType) {
            0 -> {
                holder.itemView.setBackgroundResource(
                    if (node.isLeaf && !node.children.isNullOrEmpty()) {
                        R.drawable.bg_topic_selection_decor_header_expanded
                    } else {
                        R.drawable.bg_topic_selection_decor_header_folded
                    }
                )
                rotateArrow(holder.getView(R.id.iv_arrow), node)
            }
            1, 2 -> {
                // Type 1 rows get the entry background and type 2 the footer one.
                if (node.itemType == 1) {
                    holder.setBackgroundResource(
                        R.id.cl_item_rv_content_topic,
                        R.drawable.bg_topic_selection_decor_entry
                    )
                } else {
                    holder.setBackgroundResource(
                        R.id.cl_item_rv_content_topic,
                        R.drawable.bg_topic_selection_decor_footer
                    )
                }
            }
        }
        // Runs for every type, dividers included, after the shared styling, so subclass binding
        // can override it.
        bindContent(holder, node)
    }

    abstract fun bindContent(holder: BaseViewHolder, item: N)

    /**
     * Returns whether a click on item at position should toggle it; adapter is the current list of
     * items.
     */
    abstract fun shouldToggleItem(position: Int, view: View, item: N, adapter: List<N>): Boolean

    // Untyped forms of shouldToggleItem and rotateArrow, for the tree click in CallbackDispatcher.
    @Suppress("UNCHECKED_CAST")
    fun expand(position: Int, view: View, item: Any, list: List<*>) = shouldToggleItem(position, view, item as N, list as List<N>)

    @Suppress("UNCHECKED_CAST")
    fun updateArrow(imageView: AppCompatImageView, item: Any) = rotateArrow(imageView, item as N)

    // Click hook for subclasses; does nothing by default.
    open fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
    }
}

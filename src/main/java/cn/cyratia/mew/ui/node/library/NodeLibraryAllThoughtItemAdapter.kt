/*
 * Drives the library tree inside the selector dialog. Expanding a header inserts its folded
 * children right after it. Tapping a tree node that is not expanded passes its Library to
 * onLibraryClick. Binding covers root headers (type 0) and child entries (types 1 and 2).
 */
package cn.cyratia.mew.ui.node.library

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.library.LibraryItem
import app.profile.TreeNode
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeLibraryAllThoughtItemAdapter(
        private val cache: ObjectCache,
        private val onLibraryClick: ((Library) -> Unit)?
) : HierarchicalItemAdapter<LibraryItem, Library?>() {

    /**
     * Children go in directly under the header: a header at position 4 with two children inserts
     * them at 5 and 6. With no children nothing is inserted and the method returns false.
     */
    override fun shouldToggleItem(position: Int, view: View, item: LibraryItem, foldedItems: List<LibraryItem>): Boolean {
        foldedItems.forEachIndexed { index, it -> addData(position + index + 1, it) }
        return foldedItems.any()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Only tree nodes count as taps. An expanded node is ignored, and a collapsed one has its
        // value cast to Library.
        adapter?.data?.get(position)?.takeIf { it is TreeNode<*, *> }?.let {
            if (!(it as TreeNode<*, *>).isExpanded) {
                onLibraryClick?.invoke(it.value as Library)
            }
        }
    }

    override fun bindContent(holder: BaseViewHolder, item: LibraryItem) {
        when (item.itemType) {
            // root title
            0 -> {
                holder.setGone(R.id.iv_node_icon, true)
                holder.setText(R.id.tv_node_name, item.itemData!!.name)
            }
            // child entries
            1, 2 -> {
                // Lookups that can return null skip any view the bound layout does not contain.
                // Types 1 and 2 share the same binding.
                holder.getViewOrNull<AppCompatImageView>(R.id.iv_topic_icon)
                        ?.let {
                            Glide.with(holder.itemView).load(item.itemData!!.icon?.let { it.media(cache)?.smallUrl })
                                    .placeholder(R.drawable.node_lib_icon)
                                    .into(it)
                        }

                holder.getViewOrNull<AppCompatTextView>(R.id.tv_topic_name)
                        ?.let {
                            it.text = item.itemData!!.name
                            // The text colour is set again on every bind.
                            it.setTextColor(Color.parseColor("#345BAC"))
                        }
            }
        }
    }
}

/*
 * Binds library rows to five item-type layouts in a multi-type list adapter. Only shelf (1), entry
 * (2) and more (3) rows get data in convert; footer (4) and add (5) rows show their layouts as
 * they are. Entry icons come from the shared ObjectCache's small media URL and load through Glide.
 */
package cn.cyratia.mew.ui.node.library

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.library.NodeLibraryItem as LibraryItem2
import util.formatDate
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The cache is used only to resolve an entry's icon reference to a media URL while binding.
 */
class NodeLibraryAdapter(private val cache: ObjectCache) : BaseMultiItemQuickAdapter<LibraryItem2, BaseViewHolder>() {
    init {
        // item types: 1 shelf, 2 entry, 3 more, 4 footer, 5 add
        addItemType(1, R.layout.item_rv_library_shelf)
        addItemType(2, R.layout.item_rv_library_entry)
        addItemType(3, R.layout.item_rv_library_more)
        addItemType(4, R.layout.item_rv_library_footer)
        addItemType(5, R.layout.item_rv_library_add)
        // The two flags below let headers and footers stay visible alongside the empty view
        // instead of being hidden by it.
        removeEmptyView()
        // Taps on the option button reach the adapter's child-click listener, not its item-click
        // listener.
        addChildClickViewIds(R.id.btn_option)
        headerWithEmptyEnable = true
        footerWithEmptyEnable = true
    }

    override fun convert(holder: BaseViewHolder, item: LibraryItem2) {
        when (item.itemType) {
            // shelf
            1 -> {
                holder.getView<AppCompatTextView>(R.id.tv_shelf_name).text = item.model.name
            }
            // more
            3 -> {
                // The more row shows the item's count, not the model's thought count.
                holder.getView<AppCompatTextView>(R.id.tv_more_indicator).text = buildString { append("显示全部(${item.count})") }
            }
            // entry
            2 -> {
                holder.getView<AppCompatTextView>(R.id.tv_name).text = item.model.name
                holder.getView<AppCompatTextView>(R.id.tv_count).text = item.model.thoughtCount.toString()
                holder.getView<AppCompatTextView>(R.id.tv_description).text = item.model.description
                // The timestamp falls back to createdAt whenever updatedAt is null.
                holder.getView<AppCompatTextView>(R.id.tv_time_span).text = (item.model.updatedAt ?: item.model.createdAt).formatDate(false, 6)
                holder.getView<AppCompatImageView>(R.id.iv_entry_icon)
                        .let {
                            // If the entry has no icon or the cache gives no media, a null URL is
                            // loaded and the placeholder stays visible; calling Glide on the
                            // recycled view replaces any earlier load.
                            Glide.with(holder.itemView).load(item.model.icon?.let { it.media(cache)?.smallUrl }).placeholder(R.drawable.node_lib_icon)
                                    .into(it)
                        }
            }
        }
    }

}

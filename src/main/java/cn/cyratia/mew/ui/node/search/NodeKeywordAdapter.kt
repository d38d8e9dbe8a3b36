/*
 * Shows search keywords as chips, where a null entry is drawn as a blue keyword-management chip
 * with an icon and every real keyword as a gray chip. Taps on real keywords pass their content to
 * onKeywordClick. A tap on the null entry calls nothing in this adapter.
 */
package cn.cyratia.mew.ui.node.search

import android.graphics.Color
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.NodeSearchKeyword
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView

class NodeKeywordAdapter : BaseQuickAdapter<NodeSearchKeyword?, BaseViewHolder>(R.layout.item_rv_node_search_keyword) {
    /** Called with a tapped keyword chip's text; the management entry is not a keyword. */
    var onKeywordClick: ((String) -> Unit)? = null

    init {
        // getItem returns null for the management entry, so let skips the callback for it.
        setOnItemClickListener { _, _, position -> getItem(position)?.let { onKeywordClick?.invoke(it.content) } }
    }

    override fun convert(holder: BaseViewHolder, item: NodeSearchKeyword?) {
        val keywordView = holder.getView<ShapeTextView>(R.id.tv_keyword)
        if (item != null) {
            keywordView.text = item.content
            keywordView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#f5f5f5"))
            keywordView.shapeDrawableBuilder.intoBackground()

            keywordView.setTextColor(Color.parseColor("#666666"))
            // Rows are recycled, so the icon must be cleared here or a row that once showed the
            // management entry would keep that icon.
            keywordView.setCompoundDrawables(null, null, null, null)
        } else {
            // A null item is the entry that opens keyword management
            keywordView.text = "关键词管理"
            // Text, background, text color and icon are all set in this branch as well, so a
            // recycled keyword row is fully restyled.
            keywordView.shapeDrawableBuilder.setSolidColor(Color.parseColor("#345aac"))
            keywordView.shapeDrawableBuilder.intoBackground()

            keywordView.setTextColor(Color.parseColor("#FFFFFF"))
            keywordView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_search_keyword_manager,
                0,
                0,
                0
            )
        }
    }

}

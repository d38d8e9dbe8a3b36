/*
 * Binds each Stamp to one reaction cell, with BaseQuickAdapter inflating item_rv_thought_reaction
 * and calling convert for every row.
 */
package cn.cyratia.mew.ui.thought

import android.widget.ImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ThoughtReactionAdapter :
    BaseQuickAdapter<Stamp, BaseViewHolder>(R.layout.item_rv_thought_reaction, null) {
    /**
     * Loading into an ImageView through Glide replaces any earlier request on it, so a reused row
     * shows only the new stamp's images.
     */
    override fun convert(holder: BaseViewHolder, item: Stamp) {
        Glide.with(holder.itemView)
            .load(item.url)
            .into(holder.getView<ImageView>(R.id.iv_stamp))
        Glide.with(holder.itemView)
            .load(item.icon)
            .into(holder.getView<ImageView>(R.id.iv_sticker))

        holder.setText(R.id.tv_name, item.name)
    }
}

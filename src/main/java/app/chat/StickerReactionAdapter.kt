/*
 * Shows each Stamp as a sticker reaction: convert loads the stamp's icon, not its url, with Glide
 * into iv_image of the sticker reaction layout.
 */
package app.chat

import android.widget.ImageView

import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StickerReactionAdapter : BaseQuickAdapter<Stamp, BaseViewHolder>(R.layout.item_rv_chat_reaction_sticker, null) {
    override fun convert(holder: BaseViewHolder, item: Stamp) {
        Glide.with(holder.itemView).load(item.icon).into(holder.getView<ImageView>(R.id.iv_image))
    }
}

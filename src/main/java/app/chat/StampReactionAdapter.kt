/*
 * Shows each Stamp as a reaction image: convert loads the stamp's url with Glide into iv_image of
 * the stamp reaction layout, and the adapter starts with null data.
 */
package app.chat

import android.widget.ImageView

import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StampReactionAdapter : BaseQuickAdapter<Stamp, BaseViewHolder>(R.layout.item_rv_chat_reaction_stamp, null) {
    override fun convert(holder: BaseViewHolder, item: Stamp) {
        Glide.with(holder.itemView).load(item.url).into(holder.getView<ImageView>(R.id.iv_image))
    }
}

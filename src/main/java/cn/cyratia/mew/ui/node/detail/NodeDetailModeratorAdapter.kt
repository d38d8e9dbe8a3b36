/*
 * Lists a node's moderators, resolving each Member's user and avatar through the shared
 * ObjectCache when a row is bound. updateMembers replaces the list with the filtered members.
 * convert loads the small avatar with Glide behind a default placeholder and sets the name. Taps
 * pass the member's userId to onItemClick.
 */
package cn.cyratia.mew.ui.node.detail

import android.widget.ImageView

import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeDetailModeratorAdapter(private val cache: ObjectCache) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_node_detail_moderator, null) {
    /** Called with the tapped moderator's user id. */
    var onItemClick: ((String) -> Unit)? = null

    init {
        // The cast relies on updateMembers being the only source of items, so every item is a
        // Member.
        setOnItemClickListener { _, _, position ->
            onItemClick?.invoke((getItem(position) as Member).userId)
        }
    }

    /** Shows the moderators, owner included, among the cached members. */
    fun updateMembers(members: Map<String, Member>) {
        // A member is kept if either moderator flag is set; the map keys are dropped and the order
        // is the map's value order.
        setList(members.values.filter { it.isModerator || it.isSuperModerator })
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as Member
        // A user missing from the cache leaves u null, so the name is cleared and Glide receives a
        // null URL.
        val u = item.userId.user(cache)
        val avatar = u?.avatar?.media(cache)
        Glide.with(holder.itemView).load(avatar?.smallUrl).placeholder(R.drawable.default_avatar)
            .into(holder.getView<ImageView>(R.id.iv_avatar))

        holder.setText(R.id.tv_name, u?.name)

    }
}

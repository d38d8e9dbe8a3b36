/*
 * Binds each Member to a row showing the name and avatar of the user found through the
 * ObjectCache. Tapping the avatar passes that user to onMemberClick.
 */
package cn.cyratia.mew.ui.node.search

import android.widget.ImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeSearchMemberAdapter(private val cache: ObjectCache): BaseQuickAdapter<Member, BaseViewHolder>(
    R.layout.item_rv_node_search_member
) {
    /** Called with the member's user when its avatar is tapped; members not in the cache are skipped. */
    var onMemberClick: ((User) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.iv_avatar)
        // The user is looked up again when the avatar is tapped, so the cache's contents at that
        // moment decide whether onMemberClick runs.
        setOnItemChildClickListener { _, _, position ->
            getItem(position).userId.user(cache)?.let { onMemberClick?.invoke(it) }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Member) {
        val user = item.userId.user(cache)
        holder.setText(R.id.tv_name, user?.name)
        // When the user, the avatar or its media is missing from the cache, a null url is passed
        // to Glide. default_avatar is set as the placeholder.
        Glide.with(holder.itemView)
            .load(
                item.userId.user(cache)?.avatar?.media(cache)?.url
            )
            .placeholder(R.drawable.default_avatar)
            .into(holder.getView<ImageView>(R.id.iv_avatar))
    }
}

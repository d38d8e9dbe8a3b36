/*
 * Binds each member row: it resolves the user and avatar through the given cache, loads the avatar
 * with Glide, and picks the name color, role tag and follow button look from the member's role and
 * relation. A null item is bound from the current user instead. The activity changes
 * showSelfOptions and calls notifyDataSetChanged, so every setting here is recomputed on each
 * bind.
 */
package cn.cyratia.mew.ui.node.member

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.UserTrait
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeButton
import app.util.dpToPx
import app.services.CurrentUserCheck

class NodeMemberListAdapter(private val cache: ObjectCache, context: Context) : BaseQuickAdapter<Member?, BaseViewHolder>(R.layout.item_rv_node_member, null) {
    /**
     * The colors resolve on first use: gray marks the own row, and primary styles the follow
     * button.
     */
    private val grayColor by lazy { ContextCompat.getColor(context, R.color.gray_100) }
    private val primaryColor by lazy {
        ContextCompat.getColor(context, R.color.primary)
    }
    var showSelfOptions = false

    /**
     * Clicks on chat, follow and option go to the item child click listener.
     */
    init {
        addChildClickViewIds(R.id.btn_chat)
        addChildClickViewIds(R.id.btn_follow)
        addChildClickViewIds(R.id.btn_option)
    }

    override fun convert(holder: BaseViewHolder, item: Member?) {
        // A null item is the current user's own row
        val user: UserTrait? = if (item == null) CoreAccess.core.currentUser.get() else item.userId.user(cache)
        val avatar = user?.avatar?.media(cache)

        Glide.with(holder.itemView).load(avatar?.smallUrl).placeholder(R.drawable.default_avatar).into(holder.getView<ImageView>(R.id.iv_avatar))

        holder.setText(R.id.tv_name, user?.name)

        // This compares the resolved user's id, so both a null item and a member entry for oneself
        // count as myself.
        val myself = CurrentUserCheck.isCurrentUser(user?.id)

        // The option button shows only on the own row, once the node is there.
        holder.setGone(R.id.btn_option, !myself || !showSelfOptions)
        // Chat is hidden in every row, and follow is hidden on the own row.
        holder.setGone(R.id.btn_chat, true)
        holder.setGone(R.id.btn_follow, myself)

        if (item == null) {
            holder.setBackgroundColor(R.id.root, grayColor)
        } else {
            // This resets a background that a recycled holder may still carry from the own row.
            holder.setBackgroundResource(R.id.root, 0)
        }

        // The role tag is chosen in this order: super moderator, then moderator, then self,
        // otherwise hidden. Every branch sets all four fields, so a recycled row carries nothing
        // over.
        if (item?.isSuperModerator == true) {
            holder.setTextColorRes(R.id.tv_name, R.color.error)
            holder.setGone(R.id.tv_role, false)
            holder.setText(R.id.tv_role, "领主")
            holder.setTextColorRes(R.id.tv_role, R.color.error)
        } else if (item?.isModerator == true) {
            holder.setTextColorRes(R.id.tv_name, R.color.primary)
            holder.setGone(R.id.tv_role, false)
            holder.setText(R.id.tv_role, "管理员")
            holder.setTextColorRes(R.id.tv_role, R.color.primary)
        } else if (myself) {
            holder.setTextColorRes(R.id.tv_name, R.color.black)
            holder.setGone(R.id.tv_role, false)
            holder.setText(R.id.tv_role, "我自己")
            holder.setTextColorRes(R.id.tv_role, R.color.primary)
        } else {
            holder.setTextColorRes(R.id.tv_name, R.color.black)
            holder.setGone(R.id.tv_role, true)
            holder.setText(R.id.tv_role, "")
            holder.setTextColorRes(R.id.tv_role, R.color.black)
        }

        // This runs only for non-null items whose user resolves from the cache, so the own row
        // skips it.
        item?.userId?.user(cache)?.let {
            val btnFollow: ShapeButton = holder.getView(R.id.btn_follow)
            // Blocked users, users with following set to false, and all other users each get a
            // different drawable setup. The text is white for the first two and primary for the
            // rest.
            if (it.isBlock) {
                btnFollow.shapeDrawableBuilder.run {
                    this.c(Color.BLACK)
                    this.v = 0
                    this.B = 0
                    this.b()
                }
                btnFollow.setTextColor(Color.WHITE)
            } else if (it.following == false) {
                btnFollow.shapeDrawableBuilder.run {
                    this.c(primaryColor)
                    this.v = 0
                    this.B = 0
                    this.b()
                }
                btnFollow.setTextColor(Color.WHITE)
            } else {
                btnFollow.shapeDrawableBuilder.run {
                    this.c(0)
                    this.v = primaryColor
                    this.B = dpToPx(1f)
                    this.b()
                }
                btnFollow.setTextColor(primaryColor)
            }

            // The label follows a different order than the style: a blocked friend shows the
            // blocked label, and a friend shows the friend label whatever the following value is.
            btnFollow.text = when {
                it.isBlock -> "已屏蔽"
                it.isFriend -> "好友"
                it.following == true -> "已关注"
                else -> "关注"
            }
        }
    }

}

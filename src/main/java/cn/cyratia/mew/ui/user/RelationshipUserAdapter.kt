/*
 * Binds User rows for the relationship list. Each row shows name, "@username" and description, and
 * always hides the DM views. The action button is styled by relationship state, with blocking
 * checked before following. The avatar is loaded through Glide from a URL resolved via the
 * ObjectCache.
 */
package cn.cyratia.mew.ui.user

import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.media
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeButton

class RelationshipUserAdapter(private val cache: ObjectCache) :
    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_rv_user_for_relationship) {
    private val followColor by lazy { Color.BLUE }
    private val blockedColor by lazy { Color.BLACK }
    private val followingColor by lazy { Color.LTGRAY }

    init {
        // Clicks on these ids reach the listener set with setOnItemChildClickListener.
        addChildClickViewIds(R.id.btn_action, R.id.iv_user_avatar, R.id.btn_dm)
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        // The DM button is hidden on every row, even though btn_dm is still registered for clicks.
        holder.setVisible(R.id.btn_dm_warp, false)
        holder.setVisible(R.id.btn_dm, false)
        holder.setText(R.id.tv_name, item.name)
        // Example: username "mew" becomes "@mew".
        val userNameTx = "@%s".format(item.username)
        holder.setText(R.id.tv_username, userNameTx)
        // A null description sets empty text, so a recycled row never keeps the previous user's
        // text.
        holder.setText(R.id.tv_description, item.description ?: "")

        val btnAct = holder.getView<ShapeButton>(R.id.btn_action)
        // Only an explicit true counts; a null flag falls through. Because blocking is checked
        // first, a user who is both blocked and followed gets the black blocked style.
        val actTx = if (item.blocking == true) {
            btnAct.shapeDrawableBuilder.setSolidColor(blockedColor).intoBackground()
            holder.setTextColor(R.id.btn_action, ContextCompat.getColor(context, R.color.white))
            "已拉黑"
        } else if (item.following == true) {
            // Following plus followedBy picks the mutual label; following alone picks the plain
            // following label.
            val tx1 = if (item.followedBy == true) "好友" else "已关注"
            btnAct.shapeDrawableBuilder.setSolidColor(followingColor).intoBackground()
            holder.setTextColor(R.id.btn_action, ContextCompat.getColor(context, R.color.primary))
            tx1
        } else {
            btnAct.shapeDrawableBuilder.setSolidColor(followColor).intoBackground()
            holder.setTextColor(R.id.btn_action, ContextCompat.getColor(context, R.color.white))
            "关注"
        }
        btnAct.text = actTx
        // The URL is null when there is no avatar or the media does not resolve. The default
        // avatar placeholder shows while loading.
        Glide.with(holder.itemView).load(item.avatar?.media(cache)?.url)
            .placeholder(R.drawable.default_avatar)
            .into(holder.getView<ImageView>(R.id.iv_user_avatar))
    }
}

/*
 * Binds notification rows in a multi-type RecyclerView list, picking one of seven row layouts by
 * item type and filling avatar, name, time, text and sticker views from the notification's
 * payload. convert runs for each bound row: first it shows or hides the unread hint, then it fills
 * the type-specific views, and last it wires the avatar tap for the five user-driven types. Taps
 * are not handled here. Each row forwards its item to one of the nullable callback properties,
 * which the owner sets, and an unset callback makes the tap do nothing. Reaction rows also read
 * the shared core caches for stamps, users and comments.
 */
package cn.cyratia.mew.ui.home

import android.view.View
import android.widget.ImageView

import androidx.compose.ui.platform.ComposeView

import app.ui.home.NotificationAvatarLoader
import app.ui.home.NotificationItem
import app.util2.DateFormats

import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.NodeRequestRejectedType
import cn.cyratia.mew.core.models.NodeRequestType
import cn.cyratia.mew.core.models.NotificationPayload
import cn.cyratia.mew.core.models.NotificationSubType
import cn.cyratia.mew.core.models.findSticker
import cn.cyratia.mew.core.models.getMedia

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.growingio.android.sdk.autoburry.VdsAgent

class NotificationAdapter : BaseMultiItemQuickAdapter<NotificationItem, BaseViewHolder>() {

    /**
     * Callbacks receive the bound item. onItemClick serves both type 1 system rows and quote rows.
     * Non-type-1 system rows use onContentClick instead.
     */
    var onItemClick: ((NotificationItem) -> Unit)? = null
    var onAvatarClick: ((NotificationItem) -> Unit)? = null
    var onStickerClick: ((NotificationItem) -> Unit)? = null
    var onCommentClick: ((NotificationItem) -> Unit)? = null
    var onContentClick: ((NotificationItem) -> Unit)? = null
    var onTitleClick: ((NotificationItem) -> Unit)? = null
    var onLikeClick: ((NotificationItem) -> Unit)? = null
    var onFollowClick: ((NotificationItem) -> Unit)? = null

    /**
     * Registers one layout per type constant below. convert fetches views from these layouts by id
     * without null checks, so each layout needs the ids its branch touches.
     */
    init {
        addItemType(TYPE_SYSTEM, R.layout.item_rv_notification_system)
        addItemType(TYPE_LIKE, R.layout.item_rv_notification_like)
        addItemType(TYPE_REACTION, R.layout.item_rv_notification_reaction)
        addItemType(TYPE_MESSAGE, R.layout.item_rv_notification_message)
        addItemType(TYPE_QUOTE, R.layout.item_rv_notification_quote)
        addItemType(TYPE_FOLLOW, R.layout.item_rv_notification_follow)
        addItemType(TYPE_UNSUPPORTED_UPGRADE, R.layout.item_rv_notification_upgrade)
    }

    override fun convert(holder: BaseViewHolder, item: NotificationItem) {
        val notification = item.notification
        val payload = notification.payloadObject
        // This runs for every type, so a recycled row is reset to the current item's read state
        // rather than keeping the previous item's hint.
        holder.setGone(R.id.fl_unread_hint, !notification.unread)
        when (item.itemType) {
            // Only type 1 system notifications go through the sub-type lookup. Any other type
            // shows the payload's own title and content.
            TYPE_SYSTEM -> if (notification.type == 1) {
                val titleView = holder.getView<View>(R.id.tv_title)
                titleView.visibility = View.VISIBLE
                // Reports the visibility change to the GrowingIO agent as well as setting it.
                VdsAgent.onSetViewVisibility(titleView, View.VISIBLE)
                // sub types 13 to 16 report whether a node request was approved or rejected
                when (notification.subType) {
                    13 -> bindNodeRequestResult(payload, holder, 0, true)
                    14 -> bindNodeRequestResult(payload, holder, 0, false)
                    15 -> bindNodeRequestResult(payload, holder, 1, true)
                    16 -> bindNodeRequestResult(payload, holder, 1, false)
                    else -> setTitleAndContent(
                        holder,
                        payload?.nodeName.toString(),
                        NotificationSubType.text(notification.subType ?: 0)
                    )
                }
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(item)
                }
            } else {
                val titleView = holder.getView<View>(R.id.tv_title)
                titleView.visibility = View.VISIBLE
                VdsAgent.onSetViewVisibility(titleView, View.VISIBLE)
                // toString on a null payload or field yields the literal text "null" rather than
                // an empty string.
                holder.setText(R.id.tv_title, payload?.title.toString())
                holder.setText(R.id.tv_content, payload?.content.toString())
                holder.itemView.setOnClickListener {
                    onContentClick?.invoke(item)
                }
            }
            TYPE_LIKE -> {
                // Loads the sender's small avatar, with the default avatar as placeholder when the
                // payload has no avatar or media URL.
                Glide.with(holder.itemView)
                    .load(payload?.avatar?.getMedia()?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
                holder.setText(R.id.tv_name, payload?.name)
                holder.setText(R.id.tv_time, DateFormats.formatRelative(notification.createdAt))
                holder.setText(
                    R.id.tv_content,
                    payload?.message?.let { it.ifEmpty { null } } ?: "[想法]"
                )
                holder.itemView.setOnClickListener {
                    onLikeClick?.invoke(item)
                }
            }
            TYPE_REACTION -> {
                Glide.with(holder.itemView)
                    .load(payload?.avatar?.getMedia()?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
                // Prefers the sticker of the most used stamp from the stamp cache. If there is no
                // such stamp, or the cache lacks it or its sticker name, it falls back to the
                // payload's sticker name.
                val stickerName = notification.mostUsedStamp?.let {
                    CoreAccess.core.stampCache.getStamp(it)?.stickerName
                } ?: payload?.stickerName
                val sticker = stickerName?.let { findSticker(it) }
                // This counts involved users even for old-type notifications, where userIds is
                // built from the payload instead.
                val involvedCount = notification.involvedUsers?.size ?: 0
                val isNewType = notification.newNotificationType == true
                // New-type notifications list their involved users directly. Old ones wrap the
                // payload's single user id, which becomes "null" when missing, so userIds is never
                // null for old types.
                val userIds =
                    if (isNewType) {
                        notification.involvedUsers
                    } else {
                        listOf(payload?.userId.toString())
                    }
                // For new types the name is the first involved user's cached name, else the
                // payload name. A user missing from the cache yields null, which the next lines
                // render as "null".
                val users =
                    if (!userIds.isNullOrEmpty() && isNewType) {
                        CoreAccess.core.users.get(userIds[0])?.name
                    } else {
                        payload?.name
                    }
                // Kept invisible rather than gone, so the avatar still holds its layout space
                // while the compose avatar group is filled below.
                holder.setVisible(R.id.iv_avatar, false)
                holder.setText(R.id.tv_name, users.toString())
                holder.setText(R.id.tv_sticker_name, sticker?.title.toString())
                // Worked example: with three involved users the text becomes "等3人觉得"; with one or
                // zero it is the plain "觉得".
                val invokedState = if (involvedCount > 1) "等${involvedCount}人觉得" else "觉得"
                holder.setText(R.id.tv_invoke_count, invokedState)
                // Reactions to a comment show the cached comment's text, which reads "null" when
                // the comment is not cached. Other refs show either the image label or the payload
                // message.
                if (notification.refType == "comment") {
                    val comment =
                        CoreAccess.core.comments.get(notification.refId.toString())
                    holder.setText(R.id.tv_content, comment?.content.toString())
                } else {
                    holder.setText(
                        R.id.tv_content,
                        if (payload?.hasImage == true) "[图片]" else payload?.message.toString()
                    )
                }
                // Clears the icon explicitly so a recycled row does not keep the previous item's
                // sticker icon.
                if (sticker != null) {
                    holder.setImageResource(R.id.iv_sticker_icon, sticker.icon)
                } else {
                    holder.setImageDrawable(R.id.iv_sticker_icon, null)
                }
                // userIds is null only for new-type notifications with no involved users, and then
                // setContent is skipped for this row.
                if (userIds != null) {
                    holder.getView<ComposeView>(R.id.compose_avatar_group).setContent {
                        NotificationAvatarLoader(userIds, payload, this@NotificationAdapter, userIds)()
                    }
                }
                // Loads the stamp registered for this sticker name. A missing stamp id or stamp
                // passes a null model to Glide.
                if (stickerName != null) {
                    val stampCache = CoreAccess.core.stampCache
                    val stamp = stampCache.stickerStampIds[stickerName]?.let { stampCache.getStamp(it) }
                    Glide.with(holder.itemView)
                        .load(stamp?.url)
                        .into(holder.getView<ImageView>(R.id.iv_stamp))
                    holder.itemView.setOnClickListener {
                        onStickerClick?.invoke(item)
                    }
                } else {
                    // Removes the listener so a recycled row does not forward taps for an item
                    // without a sticker.
                    holder.itemView.setOnClickListener(null)
                }
            }
            TYPE_MESSAGE -> {
                Glide.with(holder.itemView)
                    .load(payload?.avatar?.getMedia()?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
                holder.setText(R.id.tv_name, payload?.name)
                holder.setText(R.id.tv_time, DateFormats.formatRelative(notification.createdAt))
                // Falls back to the fixed label when originalMessage is null or empty.
                holder.setText(
                    R.id.tv_thought_content,
                    if (payload?.originalMessage?.isNotEmpty() == true) payload?.originalMessage else "[想法]"
                )
                holder.setText(
                    R.id.tv_content,
                    if (payload?.hasImage == true) "[图片]" else payload?.message.toString()
                )
                holder.itemView.setOnClickListener {
                    onCommentClick?.invoke(item)
                }
            }
            TYPE_QUOTE -> {
                Glide.with(holder.itemView)
                    .load(payload?.avatar?.getMedia()?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
                holder.setText(R.id.tv_name, payload?.name)
                holder.setText(R.id.tv_time, DateFormats.formatRelative(notification.createdAt))
                holder.setText(
                    R.id.tv_content,
                    payload?.message?.let { it.ifEmpty { null } } ?: "[想法]"
                )
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(item)
                }
            }
            TYPE_FOLLOW -> {
                Glide.with(holder.itemView)
                    .load(payload?.avatar?.getMedia()?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.getView<ImageView>(R.id.iv_avatar))
                // Follow rows show username rather than name, unlike the other user rows.
                holder.setText(R.id.tv_name, payload?.username.toString())
                holder.itemView.setOnClickListener {
                    onFollowClick?.invoke(item)
                }
            }
            // Upgrade rows set only fixed texts and get no row click listener.
            TYPE_UNSUPPORTED_UPGRADE -> {
                holder.setText(R.id.tv_unsupported_type, "不支持的类型")
                    .setText(R.id.tv_unsupported_type_upgrade, "请升级到最新版本客户端查看")
            }
        }
        // Runs after the type branch, so every row with a user avatar gets the avatar tap. In
        // these five layouts iv_avatar must be a ShapeableImageView, or the cast in getView fails.
        when (item.itemType) {
            TYPE_LIKE, TYPE_FOLLOW, TYPE_REACTION, TYPE_QUOTE, TYPE_MESSAGE -> {
                holder.getView<ShapeableImageView>(R.id.iv_avatar).setOnClickListener {
                    onAvatarClick?.invoke(item)
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * The itemType values of the items must match these constants. 1000 selects the upgrade
         * prompt layout.
         */
        private const val TYPE_SYSTEM = 0
        private const val TYPE_LIKE = 1
        private const val TYPE_REACTION = 2
        private const val TYPE_MESSAGE = 3
        private const val TYPE_QUOTE = 4
        private const val TYPE_FOLLOW = 5
        private const val TYPE_UNSUPPORTED_UPGRADE = 1000

        @JvmStatic
        fun setTitleAndContent(
            holder: BaseViewHolder,
            title: String,
            content: String
        ) {
            holder.setText(R.id.tv_title, title)
            holder.setText(R.id.tv_content, content)
        }

        @JvmStatic
        fun bindNodeRequestResult(
            payload: NotificationPayload?,
            holder: BaseViewHolder,
            type: Int,
            success: Boolean
        ) {
            if (success) {
                val title =
                    "你申请的据点 ${payload?.nodeName} 已通过${NodeRequestType.text(type)}"
                val content =
                    if (type == 1) payload?.message.toString() else "快来邀请小伙伴共同建设吧~"
                setTitleAndContent(holder, title, content)
            } else {
                val title =
                    "你申请的据点 ${payload?.nodeName} 未能通过${NodeRequestType.text(type)}"
                val content =
                    if (type == 1) {
                        payload?.message.toString()
                    } else {
                        // -1 is passed when the payload or its moderation reason is missing.
                        NodeRequestRejectedType.text(payload?.moderateReason ?: -1)
                    }
                setTitleAndContent(holder, title, content)
            }
        }
    }
}

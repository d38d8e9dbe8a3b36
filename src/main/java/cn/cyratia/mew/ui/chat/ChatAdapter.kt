/*
 * Turns a list of chat Message objects into MessageItem rows and binds them into a RecyclerView
 * through a multi-type quick adapter. setMessages and insertItem pass each message, together with
 * the message before it, to buildItem. buildItem picks the row kind, decides whether the row
 * starts a new author group, sizes images and folds cached replies into the item's items. convert
 * then resets every reused view and calls bindContent for the per-kind content, bindBubble for
 * header, padding and gestures, and bindReaction for the reaction chips. updateReaction and
 * removeReaction change the reactions on a visible row without a rebind, and every user action
 * leaves through the nullable callback properties, which do nothing while unset.
 */
package cn.cyratia.mew.ui.chat

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.PermissionsRepository
import app.chat.MessageItem
import app.chat.MessageRequestApi
import app.chat.ReactionDiff
import app.chat.ReportApi
import app.chat.updateJoinButtonState
import kotlinx.coroutines.MainScope
import app.functional.Left
import app.functional.None
import app.functional.Right
import app.functional.Some
import app.functional.toOption
import app.services.CurrentUserCheck
import app.text.findLinks
import app.util.dpToPx as dp
import app.util.linkify
import app.util2.DateFormats
import app.util.setGone
import app.util.setVisible
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.SendingState
import cn.cyratia.mew.core.models.embed
import cn.cyratia.mew.core.models.findSticker
import cn.cyratia.mew.core.models.getStamp
import cn.cyratia.mew.core.models.isSnowflake
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.topic
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.thought.ThoughtReactionView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.hjq.shape.layout.ShapeLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.EnumSet

/**
 * mirrored lays out the current user's rows right-to-left. threadMode changes which replies
 * buildItem wraps as quoted replies and stops notifyRootMessage from calling its callback. cache
 * is read for users, media, messages, topics and thoughts on every build and bind.
 */
class ChatAdapter(
    val cache: ObjectCache,
    val mirrored: Boolean,
    val threadMode: Boolean = false
) : BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder>() {

    /**
     * The colors and the screen-width flag are computed once and shared by all adapter instances;
     * the width flag is evaluated on first access and then kept, and buildItem reads it to pick
     * the image size cap.
     */
    companion object {
        // 屏幕宽度是否大于375dp
        val wideScreen = lazy {
            dp(375f) < Resources.getSystem().displayMetrics.widthPixels
        }

        /**
         * Background for the current user's bubbles in applyBubbleStyle; other users' bubbles are
         * white.
         */
        val bubbleBgColor = Color.parseColor("#E9ECF2")

        /**
         * Normal text color for text messages in bindContent.
         */
        val textGrayColor = Color.parseColor("#666666")

        /**
         * Text color for a text message whose send failed.
         */
        val errorRedColor = Color.parseColor("#ff6565")

        /**
         * Bubble background for a failed send; applyBubbleStyle checks it before the self color.
         */
        val errorBgColor = Color.parseColor("#fef4f4")

        /**
         * Color of the unsupported-message notice.
         */
        val hintGrayColor = Color.parseColor("#999999")
    }

    /**
     * Fired from onBindViewHolder after each bind, with the bound row's message.
     */
    var onMessageBound: ((Message) -> Unit)? = null

    /**
     * Receives the chip's current reaction and the message id when a reaction chip is tapped; the
     * adapter does not change the chip itself on that tap.
     */
    var onReactionToggle: ((Reaction, String) -> Unit)? = null

    var onLinkClick: ((String) -> Unit)? = null

    /**
     * Gets a ReactionDiff whenever a chip is added, bumped or decremented outside silent binding,
     * so callers can mirror the change in their own state.
     */
    var onReactionChanged: ((ReactionDiff) -> Unit)? = null

    var onNodeClick: ((Node) -> Unit)? = null

    /**
     * Its return value becomes the gesture detector's result for a double tap on the bubble; while
     * unset the result is false.
     */
    var onDoubleTap: ((MessageItem) -> Boolean)? = null

    /**
     * When set, its result is returned for a confirmed single tap; while unset the row's
     * performClick runs instead.
     */
    var onSingleTap: ((MessageItem) -> Boolean)? = null

    /**
     * Called with the node and the holder's adapter position when the join action on a node card
     * is tapped.
     */
    var onNodeAction: ((Node, Int) -> Unit)? = null

    /**
     * Receives the message whose view-replies link was tapped.
     */
    var onMessageAction: ((Message) -> Unit)? = null

    /**
     * Called through notifyRootMessage when a reply header is tapped, and only for messages that
     * have a root message while threadMode is off.
     */
    var onThreadMessageClick: ((Message) -> Unit)? = null

    /**
     * Called for taps on the content image that do not resolve to a stamp.
     */
    var onImageClick: ((MessageItem) -> Unit)? = null

    /**
     * Called when the bubble of a message in the FAIL state is tapped.
     */
    var onResendClick: ((Message) -> Unit)? = null

    /** A tap on a stamp someone sent, with that stamp. */
    var onStickerClick: ((cn.cyratia.mew.core.models.Stamp, MessageItem) -> Unit)? = null

    /**
     * Called with the sharing message when the shared-thread prompt on a SharedThreadReplies row
     * is tapped.
     */
    var onThreadClick: ((Message) -> Unit)? = null

    /** Keeps a stamp someone sent in the user's collection, or takes it off. */
    var onStickerCollect: ((cn.cyratia.mew.core.models.Stamp, MessageItem) -> Unit)? = null

    /** Called when the shown data has changed. */
    var onDataChanged: (() -> Unit)? = null

    /**
     * Declared without an initializer, so the init block has to assign it; it is built from the
     * same cache the adapter reads.
     */
    val mediaHelper: PermissionsRepository

    /**
     * Main-thread scope used for the node card join-button updates launched while binding.
     */
    val coroutineScope = MainScope()

    /**
     * Registers one layout per item type and the child views whose clicks and long clicks the
     * quick adapter reports.
     */
    init {
        addItemType(0, R.layout.item_rv_chat_message)
        addItemType(2, R.layout.item_rv_chat_thought)
        addItemType(3, R.layout.item_rv_chat_message_node_card)
        // Type 1000 reuses the plain message layout; convert passes unsupported as true for it, so
        // bindContent shows only the notice text.
        addItemType(1000, R.layout.item_rv_chat_message)

        //添加子view点击事件id
        addChildClickViewIds(
            R.id.iv_content_image,
            R.id.fl_bubble,
            R.id.fl_avatar,
            R.id.chat_thought_container
        )

        // One listener handles every registered child click; ids with no matching branch below,
        // the avatar and the thought container, do nothing here.
        setOnItemChildClickListener { _, view, position ->
            val item = data[position]
            // Pulls the Stamp out of an EmojiMessage holding Some(Left(stamp)); any other item, a
            // None or a Right sticker gives null.
            val stamp = (((item as? MessageItem.EmojiMessage)?.stampOrSticker as? Some<*>)?.value as? Left<*>)
                ?.value as? cn.cyratia.mew.core.models.Stamp
            when {
                // Branch order matters: an image tap on a stamp goes to onStickerClick and never
                // reaches onImageClick.
                view.id == R.id.iv_content_image && stamp != null -> onStickerClick?.invoke(stamp, item)
                view.id == R.id.iv_content_image -> onImageClick?.invoke(item)
                // Bubble taps only act while the message is in the FAIL state, where the tap
                // becomes a resend request.
                view.id == R.id.fl_bubble && item.message.state == SendingState.FAIL -> onResendClick?.invoke(item.message)
            }
        }

        //添加子view长按事件id
        addChildLongClickViewIds(
            R.id.iv_content_image,
            R.id.fl_bubble,
            R.id.tv_content_text
        )

        mediaHelper = PermissionsRepository(cache)
    }

    /**
     * Sets a bubble container's background by priority: a failed send first, then the current
     * user's own message, else white. Passing null, as convert does while resetting a holder,
     * always gives white.
     */
    fun applyBubbleStyle(layout: ShapeLinearLayout, b: MessageItem?) {
        layout.shapeDrawableBuilder.apply {
            val color = when {
                b != null && b.message.state == SendingState.FAIL -> errorBgColor
                b?.isSelf == true -> bubbleBgColor
                else -> Color.WHITE
            }
            c(color)
        }.b()
    }

    /**
     * Adds one reaction chip for stamp to layout, or bumps the chip already showing that stamp. An
     * existing chip only changes while its reaction is not yet marked me: count goes up by one, me
     * takes the given value and the chip moves to the front. A chip already marked me is left as
     * it is, and in both cases no new chip is made. A new chip starts at count, or at 1 when count
     * is null. silent suppresses onReactionChanged.
     */
    fun bindReaction(view: View, layout: FlexboxLayout, stamp: String, b: MessageItem, me: Boolean, count: Int?, silent: Boolean) {
        // A lazy sequence over the live children, so it reflects the layout at the moment it is
        // read.
        val reactionViews = layout.children.filterIsInstance<ThoughtReactionView>()
        // The bar may have been hidden by removeReaction when its last chip went away.
        layout.setVisible()
        reactionViews.find {
            it.reaction!!.stamp == stamp
        }?.run {
            if (!this.reaction!!.me) {
                this.reaction = this.reaction!!.copy(
                    count = this.reaction!!.count + 1,
                    me = me
                )
                if (!silent) onReactionChanged?.invoke(ReactionDiff.Add(this.reaction!!, b))
                layout.removeView(this)
                // Removing and re-adding at index 0 puts the reaction just joined first.
                layout.addView(this, 0)
            }
        } ?: run {
            //处于第一个reaction
            if (reactionViews.count() == 0) {
                //如果为Image
                if (b is MessageItem.ImageMessage && !b.isHead) {
                    // Before the first chip, a non-head image row gets bubble padding so the chip
                    // bar sits inside it; removeReaction sets it back to zero when the last chip
                    // goes.
                    view.setPadding(dp(10f), dp(8f), dp(10f), dp(8f))
                }
            }
            val thoughtReactionView = ThoughtReactionView(recyclerView.context).apply {
                type = ThoughtReactionView.DisplayType.IM
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                reaction = Reaction(count ?: 1, me, stamp = stamp)
            }.apply {
                if (!silent) {
                    (this).also {
                        onReactionChanged?.invoke(ReactionDiff.Add(it.reaction!!, b))
                    }
                }
            }.apply {
                // The listener reads reaction at tap time, so it reports the chip's count and me
                // after any later changes.
                root.setOnClickListener {
                    onReactionToggle?.invoke(reaction!!, b.message.id)
                }
            }
            // New stamps go at the end; only chips bumped in the branch above move to the front.
            layout.addView(thoughtReactionView)
        }
    }

    /**
     * Fills the content area for one item by its kind; unsupported short-circuits everything and
     * shows a fixed notice. RepliedMessage and SharedThreadReplies first bind their wrapped item
     * into the same holder and then overlay their own views, so the inner bind must run before
     * those overrides. After the per-kind part, any item with folded replies also gets the
     * thread-replies block.
     */
    fun bindContent(b: MessageItem, helper: BaseViewHolder, unsupported: Boolean){
        if(unsupported){
            val text_content = helper.getView<AppCompatTextView>(R.id.tv_content_text)
            val image_content = helper.getView<AppCompatImageView>(R.id.iv_content_image)
            text_content.setVisible()
            image_content.setGone()
            // The notice uses the hint color, and the image view is hidden so no earlier picture
            // shows through.
            text_content.text = "不支持的类型\n请升级到最新版本客户端查看"
            text_content.setTextColor(hintGrayColor)
            return
        }
        when(b){
            is MessageItem.NodeCardMessage -> {
                //显示NodeCard
                val node = b.node

                //修改Layout的宽高
                val root = helper.getView<View>(R.id.root)
                // The node card row is stretched to full width and wraps its height, whatever the
                // layout had set.
                val rootLayoutParam = root.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                root.layoutParams = rootLayoutParam

                helper.setText(R.id.tv_node_name, node.name)
                // A Bonfire node shows its MewCode; every other node type shows nodeName.
                helper.setText(
                    R.id.tv_node_link,
                    if (node.nodeType == NodeType.Bonfire.ordinal) "MewCode#${node.mewCode}" else node.nodeName
                )
                // Icons fall back to a placeholder chosen by node type while loading, or when the
                // media is not in the cache.
                Glide.with(helper.itemView).load(node.icon?.media(cache)?.smallUrl)
                    .placeholder(if (node.nodeType == NodeType.Bonfire.ordinal) R.drawable.ic_default_bonfire_node else R.drawable.ic_default_pivot_node).into(helper.getView<ImageView>(R.id.iv_node_icon))
                Glide.with(helper.itemView).load(node.banner?.media(cache)?.smallUrl)
                    .placeholder(R.drawable.default_node_page_bg).into(helper.getView<ImageView>(R.id.iv_node_bg))

                val iv_corner_icon =
                    helper.getView<AppCompatImageView>(R.id.iv_corner_icon)
                val public =
                    Color.parseColor("#34AC56")
                val private = Color.parseColor("#4882FE")
                // Bonfire nodes get the private icon and tint; all other types get the public
                // ones.
                if (node.nodeType == NodeType.Bonfire.ordinal) {
                    iv_corner_icon.setImageResource(R.drawable.ic_node_visibility_private)
                    iv_corner_icon.setColorFilter(private)
                } else {
                    iv_corner_icon.setImageResource(R.drawable.ic_node_visibility_public)
                    iv_corner_icon.setColorFilter(public)
                }

                val ic_message_node_card_action =
                    helper.getView<AppCompatImageView>(R.id.ic_message_node_card_action)
                val tv_message_node_card_action =
                    helper.getView<AppCompatTextView>(R.id.tv_message_node_card_action)

                // updateJoinButtonState sets the join state asynchronously, using the two action
                // views captured above.
                coroutineScope.launch(Dispatchers.Main) {
                    updateJoinButtonState(
                        this@ChatAdapter,
                        node,
                        ic_message_node_card_action,
                        tv_message_node_card_action
                    )
                }

                helper.getView<CardView>(R.id.message_node_card_action).setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects the row's position after
                    // any inserts.
                    onNodeAction?.invoke(node, helper.adapterPosition)
                }

                helper.getView<CardView>(R.id.cv_root).setOnClickListener {
                    onNodeClick?.invoke(node)
                }
            }
            is MessageItem.TextMessage -> {
                val text_content = helper.getView<AppCompatTextView>(R.id.tv_content_text)
                val image_content = helper.getView<AppCompatImageView>(R.id.iv_content_image)

                //正常显示气泡元素
                bindBubble(b, helper)

                text_content.visibility = View.VISIBLE
                image_content.visibility = View.GONE

                // foldLeft with an empty start yields the text inside Some, or an empty string for
                // None.
                val content = b.textContent.foldLeft("") { _, a -> a }
                val links = findLinks(content)
                // Links are clickable only when the content has any, while the movement method is
                // set in both cases.
                text_content.linksClickable = links.isNotEmpty()
                text_content.movementMethod = LinkMovementMethod.getInstance()
                // Each found link maps to itself, so the shown text is the link and a tap reports
                // that same string to onLinkClick.
                text_content.text = linkify(
                    content,
                    *links.map { it to it }.toTypedArray(),
                    underline = false
                ) { link ->
                    onLinkClick?.invoke(link)
                }
                // Failed messages show red text; all others show gray.
                text_content.setTextColor(if (b.message.state == SendingState.FAIL) errorRedColor else textGrayColor)
            }
            is MessageItem.EmojiMessage -> {
                val text_content = helper.getView<AppCompatTextView>(R.id.tv_content_text)
                val image_content = helper.getView<AppCompatImageView>(R.id.iv_content_image)

                //正常显示气泡元素
                bindBubble(b, helper)

                text_content.visibility = View.GONE
                // A Left holds a stamp, drawn at 80 dp; a Right holds a sticker, drawn at 40 dp;
                // None loads nothing.
                image_content.visibility = View.VISIBLE
                //加载url
                when (val option = b.stampOrSticker) {
                    is Some -> when (val stampOrSticker = option.get()) {
                        is Left -> {
                            val stamp = stampOrSticker.value
                            //加载大小
                            val contentLayoutParam = image_content.layoutParams.apply {
                                width = dp(80f)
                                height = dp(80f)
                            }
                            image_content.layoutParams = contentLayoutParam
                            Glide.with(helper.itemView).load(stamp.url).into(image_content)
                        }
                        is Right -> {
                            val sticker = stampOrSticker.value
                            //加载大小
                            val contentLayoutParam = image_content.layoutParams.apply {
                                width = dp(40f)
                                height = dp(40f)
                            }
                            image_content.layoutParams = contentLayoutParam
                            Glide.with(helper.itemView).load(sticker.icon).into(image_content)
                        }
                    }
                    is None -> Unit
                }
            }
            is MessageItem.ImageMessage -> {
                //显示图片
                val text_content = helper.getView<AppCompatTextView>(R.id.tv_content_text)
                val image_content = helper.getView<AppCompatImageView>(R.id.iv_content_image)
                //正常显示气泡元素
                bindBubble(b, helper)

                text_content.visibility = View.GONE
                image_content.visibility = View.VISIBLE
                //加载url
                when (val option = b.imageUrl) {
                    is Some -> {
                        val imageUrl = option.get()
                        //加载图片大小
                        val contentLayoutParam = image_content.layoutParams.apply {
                            // widthSpec and heightSpec are the dp size buildItem scaled to the
                            // cap; dp turns them into pixels here.
                            width = dp(b.widthSpec)
                            height = dp(b.heightSpec)
                        }
                        image_content.layoutParams = contentLayoutParam

                        Glide.with(helper.itemView).load(imageUrl).into(image_content)
                    }
                    is None -> Unit
                }
            }
            is MessageItem.SharedMessage -> {
                // The sharer's avatar and name come from the author that buildItem resolved; None
                // leaves those views as they are.
                when (val option = b.user) {
                    is Some -> {
                        val user = option.get()
                        Glide.with(helper.itemView).load(user.avatar?.media(cache)?.smallUrl)
                            .placeholder(R.drawable.default_avatar)
                            .into(helper.getView<ImageView>(R.id.iv_avatar))
                        helper.setText(R.id.tv_name, user.name)
                    }
                    is None -> Unit
                }
                //加载整个thought的卡片
                when (val option = b.referent) {
                    is Some -> {
                        val thought = option.get()
                        // Author and topic are looked up in the cache and may be null, in which
                        // case the placeholder avatar shows.
                        val author = thought.authorId?.let { authorId -> authorId.user(cache) }
                        val topic = thought.topicId?.let { topicId -> topicId.topic(cache) }

                        Glide.with(helper.itemView).load(
                            author?.avatar?.media(cache)?.smallUrl
                        ).placeholder(R.drawable.default_avatar)
                            .into(helper.getView<ImageView>(R.id.iv_author_avatar))
                        helper.setText(R.id.tv_thought_topic_name, "#${topic?.name}")
                        helper.setText(R.id.tv_thought_content, thought.status)
                        helper.setText(R.id.tv_author_name, author?.name)

                        val image_content = helper.getView<AppCompatImageView>(R.id.iv_thought_image)
                        // The cover view is shown only when buildItem found a post cover, a first
                        // media item or a first embed thumbnail.
                        when (val cover = b.coverUrl) {
                            is Some -> {
                                image_content.visibility = View.VISIBLE
                                Glide.with(helper.itemView).load(cover.get()).into(image_content)
                            }
                            is None -> image_content.visibility = View.GONE
                        }
                    }
                    is None -> Unit
                }
            }

            is MessageItem.RepliedMessage -> {
                // Binds the wrapped item first so the bubble and content are filled, then restyles
                // the container with this RepliedMessage.
                bindContent(b.originalMessage, helper, false)
                //修改容器背景
                val container = helper.getView<ShapeLinearLayout>(R.id.ll_default_message_style_container)
                applyBubbleStyle(container, b)
                helper.getView<View>(R.id.cl_reply_subject_container).setVisible()

                //显示回复内容
                val tv_reply_original_name = helper.getView<AppCompatTextView>(R.id.tv_reply_original_name)
                when (val referent = b.referent) {
                    is Some -> {
                        // The quoted author's avatar loads the full url rather than smallUrl.
                        val author = referent.get().authorId.user(cache)
                        tv_reply_original_name.text = "${author?.name}："
                        Glide.with(helper.itemView).load(
                            author?.avatar?.media(cache)?.url
                        ).placeholder(R.drawable.default_avatar)
                            .into(helper.getView<ImageView>(R.id.iv_reply_original_avatar))
                    }
                    is None -> tv_reply_original_name.text = "未知用户: "
                }

                //显示回复信息
                val tv_reply_original_content = helper.getView<AppCompatTextView>(R.id.tv_reply_original_content)
                // A referent that was missing from the cache at build time is shown as a deleted
                // message.
                when (val referent = b.referent) {
                    is Some -> tv_reply_original_content.text = referent.get().previewText
                    is None -> tv_reply_original_content.text = "该消息已被删除"
                }

                //加载点击事件
                helper.getView<View>(R.id.iv_reply_prompt).setOnClickListener { notifyRootMessage(b.message) }
                // All four reply-header views call notifyRootMessage, which only reacts to
                // messages that have a root message while threadMode is off.
                helper.getView<View>(R.id.iv_reply_original_avatar).setOnClickListener { notifyRootMessage(b.message) }
                helper.getView<View>(R.id.tv_reply_original_name).setOnClickListener { notifyRootMessage(b.message) }
                helper.getView<View>(R.id.tv_reply_original_content).setOnClickListener { notifyRootMessage(b.message) }
            }

            is MessageItem.SharedThreadReplies -> {
                // The original thread message is bound first; the avatar set below then replaces
                // the one it loaded with the sharer's avatar.
                bindContent(b.originalMessage, helper, false)
                val threadItem = b
                //转发者头像
                val user = b.message.authorId.user(cache)
                Glide.with(helper.itemView).load(user?.avatar?.media(cache)?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.iv_avatar))

                //加载原发送者头像
                val iv_reply_subject_avatar =
                    helper.getView<AppCompatImageView>(R.id.iv_reply_subject_avatar)
                iv_reply_subject_avatar.setVisible()

                // The subject avatar shows the original thread author next to the sharer's avatar.
                val threadAuthor =  threadItem.originalMessage.message.authorId.user(cache)
                Glide.with(helper.itemView).load(threadAuthor?.avatar?.media(cache)?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(iv_reply_subject_avatar)

                //显示衍生话题提示
                helper.getView<View>(R.id.ll_thread_message_reference_prompt).setVisible()
                helper.getView<View>(R.id.ll_thread_message_reference_prompt).setOnClickListener { onThreadClick?.invoke(b.message) }

                //分享者提示文案
                val threadSubject = b.message.authorId.user(cache)
                helper.setText(R.id.tv_thread_referenced_message, "${threadSubject?.name}分享了一条衍生话题")

                // The prompt follows the row's mirroring so it reads from the same side as the
                // sharer's bubble.
                if (mirrored && CurrentUserCheck.isCurrentUser(b.message.authorId)) {
                    helper.getView<LinearLayoutCompat>(R.id.ll_thread_message_reference_prompt).layoutDirection = View.LAYOUT_DIRECTION_RTL
                } else {
                    helper.getView<LinearLayoutCompat>(R.id.ll_thread_message_reference_prompt).layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
            }
        }

        //正常为线程消息赋值
        if(b.items.isNotEmpty()){
            // Only items that had replies folded in by buildItem show the replies block.
            val threadItems = b.items
            //修改容器背景
            val container = helper.getView<ShapeLinearLayout>(R.id.ll_default_message_style_container)
            applyBubbleStyle(container, b)

            //消息回复气泡
            val ll_thread_message_replies_container = helper.getView<View>(R.id.ll_thread_message_replies_container)
            // The reply rows are the LinearLayoutCompat children of the container; each row's
            // first child is an avatar and its second a preview text.
            val replyList = (ll_thread_message_replies_container as ShapeLinearLayout).children.filterIsInstance<LinearLayoutCompat>().toList()
            // Replies from the first one on are paired with the reply rows in order; zip
            // stops at the shorter list.
            threadItems.zip(replyList).forEach {
                val iv_thread_message_bubble_avatar = it.second[0] as AppCompatImageView
                val tv_message_source_bubble = it.second[1] as AppCompatTextView
                val user = it.first.authorId.user(cache)
                Glide.with(helper.itemView).load(user?.avatar?.media(cache)?.smallUrl)
                    .placeholder(R.drawable.default_avatar)
                    .into(iv_thread_message_bubble_avatar)
                tv_message_source_bubble.text = it.first.previewText
            }

            //仅有一条回复时隐藏第二个气泡
            if(threadItems.size <= 1){
                // With zero or one reply only the first row stays; the second row is hidden.
                replyList[1].setGone()
            } else {
                replyList[1].setVisible()
            }
            //后缀按钮显示与消息赋值
            val tv_link_thread_message_view_all = helper.getView<AppCompatTextView>(R.id.tv_link_thread_message_view_all)
            tv_link_thread_message_view_all.setVisible()

            tv_link_thread_message_view_all.movementMethod = LinkMovementMethod.getInstance()
            // A shared thread shows the reply count of the original thread message, any other item
            // its own count; a count of 7 gives the link text 查看回复 7.
            val replyMessageCount = when(b.message.isSharedThread){
                true -> (b as MessageItem.SharedThreadReplies).originalMessage.message.replyMessageCount
                else -> b.message.replyMessageCount
            }
            val text = "查看回复 $replyMessageCount"
            // linkify gets the Message itself as the link value, so a tap hands that message to
            // onMessageAction.
            tv_link_thread_message_view_all.text = linkify(
                text,
                b.message to "查看回复 $replyMessageCount",
                underline = false
            ) { message ->
                onMessageAction?.invoke(message)
            }

            //显示到容器
            ll_thread_message_replies_container.setVisible()
        }

    }

    /**
     * Rebuilds data from scratch. Each message is built with the raw message before it in list,
     * not with the previous built item. The first message gets null and so always starts a group,
     * and messages for which buildItem returns null are dropped. Only the backing list changes
     * here; no notify call is made.
     */
    fun setMessages(list: List<Message>) {
        data.clear()
        data.addAll(
            list.mapIndexedNotNull { index, message ->
                buildItem(
                    list.getOrNull(index - 1),
                    message
                )
            }
        )
    }

    /**
     * message1 is the message that precedes message and decides its grouping. Returns true only
     * when buildItem yields an item, which is then inserted at i in data; on false nothing is
     * inserted.
     */
    fun insertItem(i: Int, message: Message, message1: Message?): Boolean {
        // data.add returns Unit, which is non-null, so this check fails only when buildItem
        // returned null.
        if (buildItem(message1, message)?.run { data.add(i, this) } != null) {
            return true
        }
        return false
    }

    /**
     * Builds the row model for message1, given the message shown before it. apd is false only when
     * message1 has no thought and the previous message exists, has the same author and type, and
     * was created at most 300,000 ms earlier. For example, a gap of 299,000 ms continues the group
     * and a gap of 301,000 ms starts a new one. The branches below are tried in order and the
     * first match wins.
     */
    fun buildItem(message: Message?, message1: Message): MessageItem? {
        // Node card placeholders skip grouping and every other check.
        if (message1.isNodeCardPlaceholder) {
            val node = message1.nodeCardModel.get()
            return MessageItem.NodeCardMessage(message1, node)
        }

        //判断是否需要显示用户头像
        val apd = !(message1.thought == null && message != null && message.authorId == message1.authorId && message.type == message1.type &&
                (message1.createdAt.time - message.createdAt.time) <= 5 * 60 * 1000)

        // Media presence and the current-user check are shared by the branches below.
        val hasMedia = message1.media.isNotEmpty()
        val isSelf = CurrentUserCheck.isCurrentUser(message1.authorId)

        val item = when {
            // Outside threadMode every reply is wrapped; in threadMode, replies whose target is
            // the root message are not wrapped.
            message1.replyToMessageId != null && (!threadMode || message1.rootMessageId != message1.replyToMessageId) ->
                buildItem(message, message1.copy(replyToMessageId = null))?.apply {
                    // The inner item is built from a copy with replyToMessageId cleared, so the
                    // recursion falls through to the content branches; markHead is applied to it
                    // before wrapping.
                    markHead()
                }?.let {
                    // The replied-to message is read from the cache now; if it is absent, the
                    // referent is None.
                    MessageItem.RepliedMessage(
                        it,
                        cache.messages[message1.replyToMessageId].toOption()
                    )
                }
            // If the thread message, its author or its built item is missing, the whole row is
            // dropped by returning null.
            message1.isSharedThread -> {
                val thread = cache.messages[message1.thread!!] ?: return null
                val user = cache.users[thread.authorId] ?: return null
                // The original is built with the same predecessor as the sharing message.
                val originalPoster = buildItem(message, thread) ?: return null
                MessageItem.SharedThreadReplies(
                    message1,
                    apd,
                    isSelf,
                    user,
                    originalPoster
                ).also {
                    // The thread's cached replies are copied in order; ids not in the cache are
                    // skipped.
                    it.items.addAll(
                        thread.replyMessages.mapNotNull { reply -> cache.messages[reply] }
                    )
                    (thread.replyMessageCount)
                }
            }
            // A message of type 2 becomes a SharedMessage of its thought. The cover is the first
            // available of the post cover, the first media item and the first embed thumbnail.
            message1.type == 2 -> {
                val thought = message1.thought?.let { id -> id.thought(cache) }.toOption()
                val coverUrl = when (thought) {
                    is Some -> {
                        val model = thought.get()
                        when {
                            !model.postCover.isNullOrEmpty() -> model.postCover.media(cache)?.smallUrl
                            !model.media.isNullOrEmpty() -> model.media[0].media(cache)?.smallUrl
                            !model.embeds.isNullOrEmpty() -> model.embeds[0].embed(cache)?.thumbnail
                            else -> null
                        }.toOption()
                    }
                    is None -> None
                }

                val user = message1.authorId.user(cache).toOption()
                MessageItem.SharedMessage(
                    message1,
                    apd,
                    isSelf,
                    coverUrl,
                    user,
                    message1.thought?.let { id -> id.thought(cache) }.toOption()
                )
            }

            // Text is chosen only when there is neither media nor a stamp; the content is carried
            // as an Option.
            !hasMedia && message1.stamp == null -> {
                MessageItem.TextMessage(
                    message1,
                    apd,
                    isSelf,
                    message1.content.toOption()
                )
            }
            // Only the first media entry is shown. Pending or failed messages load url; all other
            // states load optimizedUrl.
            hasMedia -> {
                //是否为发送中或发送失败的消息
                val pending = EnumSet.of(SendingState.PENDING, SendingState.FAIL)
                        .contains(message1.state)
                val attachment = message1.media.first().media(cache)
                val widthSpec = attachment?.width ?: 0
                val heightSpec = attachment?.height ?: 0

                // On a screen wider than 375 dp the cap is 180; otherwise it is 240.
                val wide = wideScreen.value
                val maxDimen = if (wide) {
                    180
                } else {
                    240
                }
                // When both sides are below the cap they are kept; otherwise the longer side
                // becomes the cap and the other side scales. With cap 180, 1200x800 gives 180x120
                // and 100x150 stays as it is. With cap 240, 300x300 gives 240x240, because equal
                // sides take the height branch. An unknown size of 0 gives 0x0.
                val displaySize = if (widthSpec != 0 && heightSpec != 0) {
                    if (widthSpec < maxDimen && heightSpec < maxDimen) Size(widthSpec, heightSpec)
                    else if (widthSpec > heightSpec) {
                        Size(
                            maxDimen,
                            (heightSpec.toDouble() / widthSpec * maxDimen).toInt()
                        )
                    } else Size(
                        (widthSpec.toDouble() / heightSpec * maxDimen).toInt(),
                        maxDimen
                    )
                } else {
                    Size(0, 0)
                }
                val url = if (pending) {
                    attachment?.url
                } else {
                    attachment?.optimizedUrl
                }
                MessageItem.ImageMessage(
                    message1,
                    apd,
                    isSelf,
                    url.toOption(),
                    displaySize.width.toFloat(),
                    displaySize.height.toFloat()
                )
            }
            // A snowflake stamp string resolves through getStamp into a Left, and any other string
            // through findSticker into a Right; a failed lookup gives None and the row shows no
            // image. A message matching no branch yields null.
            !message1.stamp.isNullOrEmpty() -> MessageItem.EmojiMessage(
                message1,
                apd,
                isSelf,
                if (message1.stamp.isSnowflake())
                    message1.stamp.getStamp()?.let { Left(it) }.toOption()
                else
                    findSticker(message1.stamp!!)?.let { Right(it) }.toOption()
            )
            else -> null
        }
        // fold replies
        if (message1.replyMessages.isNotEmpty()) {
            // Cached replies are folded into whatever item the branches produced, skipping ids not
            // in the cache. For a RepliedMessage they also land in its inner item, because the
            // copy it was built from still carries replyMessages.
            item?.items?.addAll(message1.replyMessages.mapNotNull { cache.messages[it] })
            if (item != null) {
                message1.replyMessageCount
            }
        }
        return item
    }


    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        // Empty payloads mean a full bind through the three-argument convert.
        convert(holder, item, listOf())
    }

    /**
     * Forwards a reply-header tap to onThreadMessageClick, guarded by the root-message and
     * threadMode checks below.
     */
    fun notifyRootMessage(message: Message){
        //更新thread线程
        if(message.rootMessageId != null && !threadMode){
            onThreadMessageClick?.invoke(message)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // bindReaction only adds chips, so the bar is emptied here before the holder is reused.
        holder.getViewOrNull<FlexboxLayout>(R.id.fbl_reaction_bar)?.removeAllViews()
    }

    /**
     * Applies a reaction to a row that is currently laid out, without a rebind. Returns false when
     * no item has messageId or its view is not attached, and the layout manager must be a
     * LinearLayoutManager. bindReaction runs non-silently with a null count, so a new chip starts
     * at 1 and onReactionChanged fires for a new or bumped chip.
     */
    fun updateReaction(stamp: String, messageId: String, me: Boolean): Boolean {
        val index = this.data.indexOfFirst {
            it.message.id == messageId
        }
        if (index < 0 || index >= data.size) return false
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val view = manager.findViewByPosition(index) ?: return false
        // The row must contain the reaction bar and the content view; the non-null assertions
        // throw otherwise.
        val flexBox = view.findViewById<FlexboxLayout>(R.id.fbl_reaction_bar)!!
        val ll_content = view.findViewById<View>(R.id.ll_content)!!
        val item = data[index]
        bindReaction(ll_content,flexBox, stamp, item, me = me, null, false)
        return true
    }

    fun addReaction(stamp: String, messageId: String, me: Boolean) = updateReaction(stamp, messageId, me)

    /**
     * Takes one count off the chip for stamp on a visible row. Returns true when such a chip
     * existed, and false when the message, its view or the chip is missing.
     */
    fun removeReaction(stamp: String, messageId: String, me: Boolean): Boolean {
        val index = this.data.indexOfFirst {
            it.message.id == messageId
        }
        if (index < 0 || index >= data.size) return false
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val view = manager.findViewByPosition(index) ?: return false
        val flexBox = view.findViewById<FlexboxLayout>(R.id.fbl_reaction_bar)!!
        val ll_content = view.findViewById<View>(R.id.ll_content)!!
        val item = data[index]
        val reactionViews = flexBox.children.filterIsInstance<ThoughtReactionView>()
        val thoughtReactionView = reactionViews.find {
            it.reaction!!.stamp == stamp
        }?.also { reaction ->
            if (reaction.reaction!!.count - 1 == 0) {
                // On the last count the chip is removed, and a Remove diff with count 0 is
                // reported before the removal.
                onReactionChanged?.invoke(
                    ReactionDiff.Remove(
                        reaction.reaction!!.copy(count = 0),
                        item
                    )
                )
                flexBox.removeView(reaction)
                // reactionViews is a lazy sequence over the live children, so after removeView it
                // counts only what remains. An empty bar is hidden, and a non-head image row loses
                // the padding bindReaction added.
                if (reactionViews.count() == 0) {
                    //如果为Image
                    if (item is MessageItem.ImageMessage && !item.isHead) {
                        ll_content.setPadding(0, 0, 0, 0)
                    }
                    flexBox.setGone()
                }
            } else {
                onReactionChanged?.invoke(
                    ReactionDiff.Remove(
                        reaction.reaction!!.copy(count = reaction.reaction!!.count - 1),
                        item
                    )
                )
                // Otherwise count drops by one and me is cleared when the remover is the current
                // user: count 3 with me true, removed with me true, becomes count 2 with me false.
                reaction.reaction = reaction.reaction!!.copy(
                    count = reaction.reaction!!.count - 1,
                    me = reaction.reaction!!.me && !me
                )
            }
        } != null
        return thoughtReactionView
    }

    /**
     * onMessageBound fires after the quick adapter's own bind; positions beyond data get no
     * callback.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (this@ChatAdapter.data.size > position) {
            onMessageBound?.invoke(this@ChatAdapter.data[position].message)
        }
    }

    /**
     * Payloads are checked first and return early, and only the first payload is looked at.
     */
    override fun convert(helper: BaseViewHolder, item: MessageItem, payloads: List<Any>) {
        val first = payloads.firstOrNull()
        // ReportApi.Default marks a node card as joined: the action icon is hidden and the text
        // replaced.
        if (first == ReportApi.Default) {
            val ic_message_node_card_action =
                helper.getView<AppCompatImageView>(R.id.ic_message_node_card_action)
            val tv_message_node_card_action =
                helper.getView<AppCompatTextView>(R.id.tv_message_node_card_action)
            ic_message_node_card_action.setGone()

            tv_message_node_card_action.setTextColor(Color.parseColor("#666666"))
            tv_message_node_card_action.text = "已加入"
            return
        }
        // MessageRequestApi.Default only refreshes the bubble's style, padding, header and
        // gestures.
        if (first == MessageRequestApi.Default) {
            bindBubble(item, helper)
            return
        }

        // Only a LinearLayoutCompat root is mirrored, and the current user's rows become RTL only
        // while mirrored is on.
        helper.itemView.let { it as? LinearLayoutCompat }
            ?.layoutDirection = if (mirrored && item.isSelf) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }

        // Holders are reused across kinds, so every optional view bindContent may show is hidden
        // first; getViewOrNull tolerates layouts that lack them.
        helper.getViewOrNull<View>(R.id.cl_reply_subject_container)?.setGone()
        helper.getViewOrNull<View>(R.id.iv_reply_subject_avatar)?.setGone() //reference avatar
        helper.getViewOrNull<View>(R.id.ll_thread_message_reference_prompt)?.setGone() //in thread message prompt

        helper.getViewOrNull<View>(R.id.ll_thread_message_replies_container)?.setGone()
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_link_thread_message_view_all)?.apply {
            setGone()
            text = ""
        } //查看更多(link)
        // The container's shape values are set back to 12 dp and its color to white before
        // bindContent restyles it.
        helper.getViewOrNull<ShapeLinearLayout>(R.id.ll_default_message_style_container)?.also {
            //recover background style
            it.shapeDrawableBuilder?.run {
                val radius = dp(12f).toFloat()
                k = radius
                l = radius
                m = radius
                n = radius
            }
            applyBubbleStyle(it, null)
        }
        helper.itemView.invalidate()

        // Type 1000 items are bound as unsupported.
        bindContent(item, helper, item.itemType == 1000)

        // Stored reactions are replayed only for type 0 rows, and silently, so no diffs are
        // reported for data that is already known.
        if (item.itemType == 0) {
            /// 获取reaction展示布局
            val thoughtRv = helper.getView<FlexboxLayout>(R.id.fbl_reaction_bar)
            val ll_content = helper.getView<LinearLayoutCompat>(R.id.ll_content)
            /// 生成相应的reaction项
            item.message.reactions.forEach {
                bindReaction(ll_content, thoughtRv, it.stamp, item, it.me, it.count, true)
            }
        }

    }

    /**
     * Sets the bubble's header, padding, style and tap gestures. A non-head row continues the
     * previous author's group, with no avatar, no header and no top padding. A head row loads the
     * avatar, name and relative time and gets 16 dp top padding.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindBubble(b: MessageItem, helper: BaseViewHolder)
    {
        /// 获取消息
        val message = b.message
        val bubble_all = helper.itemView

        val content = helper.getView<LinearLayoutCompat>(R.id.ll_content)
        val container = helper.getView<View>(R.id.fl_bubble)

        // Pending messages are drawn half transparent; all other states are opaque.
        container.alpha = if (message.state == SendingState.PENDING) 0.5f else 1.0f

        // 更新样式
        applyBubbleStyle(helper.getView(R.id.ll_default_message_style_container), b)
        //root根据消息状态设置padding
        if (!b.isHead) {
            bubble_all.setPadding(dp(16f), 0, dp(16f), dp(8f))
            //隐藏不连续组件
            val fl_avatar = helper.getView<View>(R.id.fl_avatar)
            fl_avatar.visibility = View.GONE

            helper.getView<View>(R.id.ll_header).visibility = View.GONE
        } else {
            bubble_all.setPadding(dp(16f), dp(16f), dp(16f), dp(8f))
            //加载头像
            Glide.with(helper.itemView).load(
                message.authorId.user(cache)?.avatar?.media(cache)?.smallUrl
            )
                .placeholder(R.drawable.default_avatar).into(helper.getView<ImageView>(R.id.iv_avatar))

            helper.getView<View>(R.id.fl_avatar).visibility = View.VISIBLE
            helper.getView<View>(R.id.ll_header).visibility = View.VISIBLE
            helper.setText(R.id.tv_name, message.authorId.user(cache)?.name)

            //时间格式化
            helper.setText(R.id.tv_time, DateFormats.formatRelative(message.createdAt))
        }

        //修改图片和emoji消息背景padding
        if (b !is MessageItem.EmojiMessage && b !is MessageItem.ImageMessage || b.isHead) {
            // Text-like rows and every head row get inner padding; a non-head emoji or image row
            // gets none.
            content.setPadding(dp(10f), dp(8f), dp(10f), dp(8f))
        } else {
            content.setPadding(0, if (b.isHead) dp(8f) else 0, 0, 0)
        }

        // A new detector is made on every bind and captures b, so taps report the item bound last.
        val gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return this@ChatAdapter.onDoubleTap?.invoke(b) ?: false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Without onSingleTap, the item view's own click runs.
                    return this@ChatAdapter.onSingleTap?.invoke(b) ?: bubble_all.performClick()
                }
            }
        )

        // The touch listener returns the detector's result, so taps it handles are consumed by the
        // bubble.
        bubble_all.findViewById<View>(R.id.fl_bubble)?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }
}

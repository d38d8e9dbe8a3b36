/*
 * Binds one row of a thought list from the shared object cache and keeps it current by observing
 * cache entries. It observes the shown thought and, for quote rows, the quoted thought. Each
 * update reruns the binders for that row's view type. The companion binders fill the header,
 * status text, reactions and one content area (images, video, embed or post) and attach click
 * listeners. The small listener classes at the end turn each tap, chosen by an integer mode, into
 * one call on ThoughtCallbacks.
 */
package cn.cyratia.mew.ui.thought

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.embed
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.topic
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.widgets.GalleryView
import cn.cyratia.mew.ui.widgets.MemberAvatar
import com.bumptech.glide.Glide
import com.growingio.android.sdk.autoburry.VdsAgent
import app.chat.SwitchClickListener2
import app.util2.DateFormats
import app.util.dpToPx
import text.StringHelper
import app.thought.ItemIndexCallback
import app.thought.ThoughtCallbacks
import app.thought.ThoughtItem
import app.thought.ThoughtListAdapterOptions
import app.thought.ThoughtViewType
import app.util.linkifySections
import app.util.setGone as makeGone
import app.util.setVisible as makeVisible
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.Embed

/**
 * Row holder for every thought card and quote type. The cache, callbacks, list and options passed
 * in are fixed for the holder's life, and the companion binders receive the holder explicitly to
 * reach them.
 */
class GeneralThoughtItemViewHolder(
  itemView: View,
  private val cache: ObjectCache,
  val listeners: ThoughtCallbacks,
  private val recyclerView: RecyclerView,
  private val options: ThoughtListAdapterOptions
) :
  BindableThoughtItemViewHolder(itemView) {

  override fun bind(item: ThoughtItem?) {
    // A null item throws IllegalStateException here, before any observer is added.
    checkNotNull(item)
    // Removing the observers first keeps a recycled holder from still updating its views from the
    // previous item's cache entries.
    removeAllObservers()
    // The body binds the entry under item.unwrapped, while the forward banner below reads the
    // entry under item.id. A forward row therefore shows the inner thought plus the name of
    // whoever forwarded it.
    val liveData1 = cache.thoughts.observe(item.unwrapped)
    val quotedId = item.quoted
    val liveData2 = quotedId?.let { cache.thoughts.observe(it) }
    observe(liveData1) { thought ->
      if (thought != null) {
        val saved = cache.thoughts[item.id]
        // The banner is hidden on every update and shown again only for a forward whose author
        // resolves, so a reused row drops a stale banner.
        setGone(R.id.layout_forward, true)
        if (saved != null) {
          if (saved.isForward()) {
            val userObj = saved.authorId?.let { user(it, cache) }
            if (userObj != null) {
              // The forwarder's name is followed by a fixed caption.
              setText(R.id.tv_forward_by_name, "${userObj.name} 转发了想法")
            }
            setGone(R.id.layout_forward, userObj == null)
          }
        }
        // Deleted and IM cards skip the shared header, status and footer binding.
        if (item.type != ThoughtViewType.DeletedCard && item.type != ThoughtViewType.ImThoughtCard) {
          bindBody(this, item, cache, listeners, recyclerView, options, thought)
        }
        // Only plain card types fill a content area from the outer thought here; quote types fall
        // to else and get their content from the quoted thought further down. Text cards have no
        // content area.
        when (item.type) {
          ThoughtViewType.TextCard -> {

          }
          ThoughtViewType.ImageCard -> {
            bindImages(this, this, item, thought)
          }
          ThoughtViewType.VideoCard -> {
            bindVideo(this, this, thought)
          }
          ThoughtViewType.EmbedCard -> {
            bindEmbedWithDescription(this, this, thought)
          }
          ThoughtViewType.BilibiliCard -> {
            bindEmbed(this, this, thought)
          }
          ThoughtViewType.PostCard -> {
            bindPost(this, this, item, thought)
          }
          ThoughtViewType.PostNoCoverCard -> {
            bindPostSummary(this, this, item, thought)
          }
          else -> { }
        }

      }
    }

    // A quoted thought that is deleted or restricted binds nothing. The quote area is then
    // hidden.
    if (liveData2 != null && item.type != ThoughtViewType.DeletedCard) {
      // Runs again whenever the quoted entry changes, so the quote area can appear or vanish as it
      // is deleted or restricted.
      observe(liveData2) { thought ->
        getViewOrNull<View>(R.id.content_quote_body)?.visibility =
          if (thought != null && !thought.deleted && !thought.restricted) View.VISIBLE else View.GONE
        if (thought != null && !thought.deleted && !thought.restricted) {
          bindQuoteHeader(this, thought)
          // Quote types reuse the card binders, but pass the quoted thought, so its media, embed
          // or post fills the content area.
          when (item.type) {
            ThoughtViewType.TextQuoteType -> {

            }
            ThoughtViewType.ImageQuoteType -> {
              bindImages(this, this, item, thought)
            }
            ThoughtViewType.VideoQuoteType -> {
              bindVideo(this, this, thought)
            }
            ThoughtViewType.EmbedQuoteType -> {
              bindEmbedWithDescription(this, this, thought)
            }
            ThoughtViewType.BilibiliQuoteType -> {
              bindEmbed(this, this, thought)
            }
            ThoughtViewType.PostQuoteType -> {
              bindPost(this, this, item, thought)
            }
            ThoughtViewType.PostNoCoverQuoteType -> {
              bindPostSummary(this, this, item, thought)
            }
            else -> { }
          }
        }
      }
    }

    // A tap on the row opens the thought (mode 0), while a tap on the status text selects it
    // instead.
    itemView.setOnClickListener(ItemClickListener(this, item, 0))

    getViewOrNull<AppCompatTextView>(R.id.tv_status)?.setOnClickListener(
      ItemClickHandler(
        this,
        item,
        0
      )
    )

    getViewOrNull<View>(R.id.content_quote_body)?.run {
      if (item.quoted != null) {
        // The tap passes the outer item, not the quoted one, to onDetailOpen.
        setOnClickListener(QuoteClickListener(this@GeneralThoughtItemViewHolder, item, 5))
      }

    }
  }

  companion object {

    /**
     * Fills the header (avatar, name, relative time, topic), the foldable status text with
     * clickable urls, the moderator badge, the comment count and the reaction row. It also wires
     * the header and footer buttons to the callbacks.
     */
    fun bindBody(
      holder: GeneralThoughtItemViewHolder,
      item: ThoughtItem,
      cache: ObjectCache,
      listeners: ThoughtCallbacks,
      recyclerView: View,
      options: ThoughtListAdapterOptions,
      thought: Thought
    ) {
      val author = thought.authorId?.let { user(it, cache) }
      val avatarView = holder.getView(R.id.layout_avatar) as MemberAvatar
      // A missing author, avatar or media entry passes a null url to the avatar view.
      avatarView.setUrl(author?.avatar?.let { media(it, cache) }?.smallUrl)
      holder.setText(R.id.tv_name, author?.name)
      holder.setText(R.id.tv_time_span, DateFormats.formatRelative(thought.lastReplyTime))
      val thoughtTopic = thought.topicId?.let { topic(it, cache) }
      if (thoughtTopic != null) {
        // The topic text and its tap listener are set only when the topic resolves from the cache.
        holder.setText(R.id.tv_topic_name, "#${thoughtTopic.name}")
        (holder.getView(R.id.tv_topic_name) as AppCompatTextView)
          .setOnClickListener(QuoteClickListener(listeners, thoughtTopic, 6))
      }
      (holder.getView(R.id.tv_view_more) as AppCompatTextView)
        .setOnClickListener(SwitchClickListener2(listeners, item, 6))
      // width available to the status text inside the list
      val maxWidth = recyclerView.resources.displayMetrics.widthPixels.toFloat() - dpToPx(32.0f)
      // Cards with media, an embed, a quote or a post cover fold the status at 4 lines; text cards
      // and coverless posts fold at 10. Other types keep their current maxLines.
      when (item.type) {
        ThoughtViewType.ImageCard,
        ThoughtViewType.VideoCard,
        ThoughtViewType.EmbedCard,
        ThoughtViewType.BilibiliCard,
        ThoughtViewType.TextQuoteType,
        ThoughtViewType.ImageQuoteType,
        ThoughtViewType.VideoQuoteType,
        ThoughtViewType.EmbedQuoteType,
        ThoughtViewType.BilibiliQuoteType,
        ThoughtViewType.PostCard -> {
          val tv = holder.getView(R.id.tv_status) as AppCompatTextView
          tv.ellipsize = TextUtils.TruncateAt.END
          val status = thought.status
          val lineCount = if (status != null) {
            // The line count is measured with the view's own paint and the width above. Six
            // measured lines exceed 4, giving maxLines 4 and a visible view-more; three lines give
            // no limit and hide it.
            StringHelper.splitIntoLines(status, maxWidth, tv.paint).size
          } else {
            // A null status counts as too long, but the status view is hidden again at the end by
            // the isNullOrEmpty check.
            Int.MAX_VALUE
          }
          val viewMore = holder.getView(R.id.tv_view_more) as AppCompatTextView
          if (lineCount > 4) {
            tv.maxLines = 4
            viewMore.makeVisible()
          } else {
            tv.maxLines = Int.MAX_VALUE
            viewMore.makeGone()
          }
        }
        ThoughtViewType.TextCard,
        ThoughtViewType.PostNoCoverCard -> {
          val tv = holder.getView(R.id.tv_status) as AppCompatTextView
          tv.ellipsize = TextUtils.TruncateAt.END
          val status = thought.status
          val lineCount = if (status != null) {
            StringHelper.splitIntoLines(status, maxWidth, tv.paint).size
          } else {
            Int.MAX_VALUE
          }
          val viewMore = holder.getView(R.id.tv_view_more) as AppCompatTextView
          if (lineCount > 10) {
            tv.maxLines = 10
            viewMore.makeVisible()
          } else {
            tv.maxLines = Int.MAX_VALUE
            viewMore.makeGone()
          }
        }
        else -> { }
      }
      if (!thought.status.isNullOrEmpty()) {
        val links = StringHelper.findUrls(thought.status)
        val tv = holder.getView(R.id.tv_status) as AppCompatTextView
        // LinkMovementMethod is what lets clickable spans in a TextView react to touches. Each url
        // found is passed as a pair with itself.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = linkifySections(
          thought.status,
          *links.map { it to it }.toTypedArray(),
          tagClicks = true,
          onClick = LinkClickHandler(listeners)
        )
      }
      // Runs after the fold and link steps, so a null or empty status always ends hidden.
      holder.setGone(R.id.tv_status, thought.status.isNullOrEmpty())
      val member = cache.activeMembers[thought.authorId ?: ""]
      if (member != null) {
        // The badge uses the member's moderator flags and whether the author is followed; a null
        // following flag counts as not followed.
        MemberAvatar.applyState(avatarView, member.isSuperModerator, member.isModerator, author?.following == true)
      }
      // A null or zero count shows an empty label; 12 shows "12".
      holder.setText(
        R.id.tv_comment_count,
        if ((thought.commentCount ?: 0) != 0) thought.commentCount.toString() else ""
      )
      val reactionLayout = holder.getView(R.id.layout_reactions) as ThoughtReactionLayout
      // With reactions disabled the row turns INVISIBLE, not GONE, so it keeps its space. Each
      // visibility change is also passed to VdsAgent.
      if (options.reactionEnabled) {
        reactionLayout.visibility = View.VISIBLE
        VdsAgent.onSetViewVisibility(reactionLayout, View.VISIBLE)
        reactionLayout.reactions = thought.reactions ?: emptyList()
      } else {
        reactionLayout.visibility = View.INVISIBLE
        VdsAgent.onSetViewVisibility(reactionLayout, View.INVISIBLE)
      }
      holder.setVisible(R.id.sl_reaction_add, options.reactionEnabled)
      holder.setGone(R.id.btn_menu, !options.menuEnabled)
      // The avatar uses mode 3, the menu mode 6, the add-reaction button mode 2 and the comment
      // button mode 7 of their listener classes.
      holder.getView<View>(R.id.btn_avatar).setOnClickListener(FancyEditTextClickListener(listeners, item, 3))
      holder.getView<View>(R.id.btn_menu).setOnClickListener(SwitchClickListener2(listeners, item, 6))
      reactionLayout.setOnClickReactionListener(ReactionClickCallback(listeners, item))
      reactionLayout.setOnClickMoreListener(ReactionMoreClickCallback(listeners, item))
      holder.getView<View>(R.id.sl_reaction_add).setOnClickListener(QuoteClickListener(listeners, item, 2))
      holder.getView<View>(R.id.btn_comment).setOnClickListener(QuoteClickListener(listeners, item, 7))
    }

    /**
     * Fills the small header inside the quote area from the quoted thought. The status line is
     * hidden when that thought has no text.
     */
    private fun bindQuoteHeader(
      holder: GeneralThoughtItemViewHolder,
      thought: Thought
    ) {
      val author = thought.authorId?.let { user(it, holder.cache) }
      val avatarView = holder.getView(R.id.iv_quote_avatar) as AppCompatImageView
      val smallUrl = author?.avatar?.let { media(it, holder.cache) }?.smallUrl
      // The default avatar is the placeholder shown while Glide loads the small avatar url.
      Glide.with(holder.itemView).load(smallUrl).placeholder(R.drawable.default_avatar).into(avatarView)
      holder.setText(R.id.tv_quote_name, author?.name)
      holder.setText(R.id.tv_quote_time_span, DateFormats.formatRelative(thought.lastReplyTime))
      holder.setText(R.id.tv_quote_status, thought.status)
      holder.setGone(R.id.tv_quote_status, thought.status.isNullOrEmpty())
    }

    private fun bindEmbed(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      thought: Thought
    ) {
      // Only the first embed id is used; a missing list or unresolved id leaves the title, url and
      // thumbnail load with null.
      val embed = thought.embeds?.firstOrNull()?.let { embed(it, holder.cache) }
      viewHolder.setText(R.id.content_embed_title, embed?.title)
      viewHolder.setText(R.id.content_embed_url, embed?.url)
      Glide.with(viewHolder.itemView).load(embed?.thumbnail)
        .into(viewHolder.getView(R.id.content_embed_thumbnail) as ImageView)
      viewHolder.getView<View>(R.id.content_embed).setOnClickListener(
        SwitchClickListener2(
          embed,
          holder,
          5
        )
      )
    }

    /**
     * Like bindEmbed but also shows the description. It hides the thumbnail view entirely when
     * there is none, and a tap opens the embed url.
     */
    private fun bindEmbedWithDescription(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      thought: Thought
    ) {
      val embed = thought.embeds?.firstOrNull()?.let { embed(it, holder.cache) }
      viewHolder.setText(R.id.content_embed_title, embed?.title)
      viewHolder.setText(R.id.content_embed_description, embed?.description)
      viewHolder.setText(R.id.content_embed_url, embed?.url)
      (viewHolder.getView(
        R.id.content_embed_thumbnail
      ) as AppCompatImageView).apply {
        // A non-null thumbnail implies the embed itself is non-null, which lets the load below use
        // embed directly.
        if (embed?.thumbnail != null) {
          visibility = View.VISIBLE
          Glide.with(viewHolder.itemView).load(embed.thumbnail).into(this)
        } else {
          visibility = View.GONE
        }
      }
      viewHolder.getView<View>(R.id.content_embed).setOnClickListener(
        FancyEditTextClickListener(
          embed,
          holder,
          2
        )
      )
    }


    private fun bindImages(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      item: ThoughtItem,
      thought: Thought
    ) {
      // Every media id goes through the cache; ids that do not resolve or have no optimizedUrl are
      // skipped. Three ids with the middle one unresolved give a gallery of two images.
      val gallery = viewHolder.getView(R.id.content_image_gallery) as GalleryView
      if (thought.media != null) {
        val medias = arrayListOf<String>()
        thought.media.forEach {
          val media = media(it, holder.cache)
          val mediaUrl = media?.optimizedUrl
          if (mediaUrl != null) {
            medias.add(mediaUrl)
          }
        }
        gallery.images = medias
      } else {
        // A thought without media clears the gallery, so a reused row shows no old images.
        gallery.images = emptyList()
      }
      gallery.onClickImageView = ItemIndexCallback(holder, item)
    }

    private fun bindPost(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      item: ThoughtItem,
      thought: Thought
    ) {
      // A missing preview or title falls back to a fixed placeholder title.
      val preview = thought.preview
      var title = preview?.title
      if (title == null) title = "无标题内容"
      viewHolder.setText(R.id.content_post_title, title)
      viewHolder.setText(R.id.content_post_summary, preview?.content)
      // The cover is the post cover's optimizedUrl; an unresolved cover passes null to Glide.
      Glide.with(viewHolder.itemView)
        .load(thought.postCover?.let { media(it, holder.cache)?.optimizedUrl })
        .into(viewHolder.getView(R.id.content_post_cover) as ImageView)
      viewHolder.getView<View>(R.id.content_post).setOnClickListener(ItemClickHandler(holder, item, 1))
    }

    /**
     * The coverless post form has no title fallback and no cover image, and a tap on the post
     * opens the thought.
     */
    private fun bindPostSummary(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      item: ThoughtItem,
      thought: Thought
    ) {
      val preview = thought.preview
      viewHolder.setText(R.id.content_post_title, preview?.title)
      viewHolder.setText(R.id.content_post_summary, preview?.content)
      viewHolder.getView<View>(R.id.content_post).setOnClickListener(
        ItemClickListener(
          holder,
          item,
          1
        )
      )
    }

    private fun bindVideo(
      holder: GeneralThoughtItemViewHolder,
      viewHolder: ThoughtItemViewHolder,
      thought: Thought
    ) {
      val player = viewHolder.getView(R.id.content_video_player) as JzvdStd
      // Only the last media id is played, unlike bindImages, which uses all of them.
      val media = thought.media?.lastOrNull()?.let { media(it, holder.cache) }
      if (media != null) {
        // The player gets the media url and an empty title; the poster is center-cropped and
        // filled from the media's thumbnail.
        player.setUp(media.url, "")
        player.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(viewHolder.itemView).asDrawable().load(media.thumbnail)
          .into(player.posterImageView)
      } else {
        // Without media the poster is cleared and the player reset, so a reused row does not keep
        // the previous video.
        player.posterImageView.setImageDrawable(null)
        player.reset()
      }
    }
  }
}

/** A tap on one reaction chip of the item's row. */
class ReactionClickCallback(private val listeners: ThoughtCallbacks, private val item: ThoughtItem) : (View, Reaction) -> Unit {
  override fun invoke(view: View, reaction: Reaction) {
    // The tapped view is ignored; only the row's item and the reaction reach the callback.
    listeners.onReactionClick(item, reaction)
  }
}

/** A tap on the row's folded "more reactions" chip. */
class ReactionMoreClickCallback(private val listeners: ThoughtCallbacks, private val item: ThoughtItem) : (View) -> Unit {
  override fun invoke(view: View) {
    // The tapped view is ignored; only the row's item reaches the callback.
    listeners.onMoreClick(item)
  }
}

/**
 * Click listener of the merged form (target, payload, mode) for a thought row's parts:
 * 2 the add-reaction button (listeners, item), 5 the quoted thought (holder, item), 6 the topic
 * tag (listeners, topic), 7 the comment button (listeners, item).
 */
class QuoteClickListener(
    private val target: Any,
    private val payload: Any,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every tap is first passed to VdsAgent, then dispatched by mode. An unlisted mode does
        // nothing, and a target or payload whose type does not match its mode throws
        // ClassCastException.
        VdsAgent.lambdaOnClick(view)
        when (mode) {
            2 -> (target as ThoughtCallbacks).onItemLongClick(payload as ThoughtItem)
            5 -> (target as GeneralThoughtItemViewHolder).listeners.onDetailOpen(payload as ThoughtItem)
            6 -> (target as ThoughtCallbacks).onTopicTagClick(payload as Topic)
            7 -> (target as ThoughtCallbacks).onCommentOpen(payload as ThoughtItem)
        }
    }
}

/**
 * Click listener of the merged form (target, payload, mode) for a thought row: mode 2 is a tap on
 * the row's embed (embed, holder), which opens its url as a confirmed link; mode 3 a tap on the
 * author's avatar (listeners, item).
 */
class FancyEditTextClickListener(
    private val target: Any?,
    private val payload: Any,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // VdsAgent sees the tap before dispatch. Mode 2 needs target to be an Embed or null, and
        // payload a holder.
        VdsAgent.lambdaOnClick(view)
        when (mode) {
            2 -> {
                // Nothing happens when the embed or its url is missing.
                val url = (target as Embed?)?.url
                if (url != null) (payload as GeneralThoughtItemViewHolder).listeners.onLinkClick(true, url)
            }
            // For mode 3 the target must be the callbacks and the payload the row's item.
            3 -> (target as ThoughtCallbacks).onCommentClick(payload as ThoughtItem)
        }
    }
}

/**
 * Click listener of the merged form (holder, item, mode): mode 0 is a tap on the row, mode 1 a tap
 * on a post's content; both open the thought.
 */
class ItemClickListener(
    private val holder: GeneralThoughtItemViewHolder,
    private val item: ThoughtItem,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        VdsAgent.lambdaOnClick(view)
        when (mode) {
            // Both modes make the same call; any other mode ignores the tap.
            0, 1 -> holder.listeners.onThoughtOpen(item)
        }
    }
}

/**
 * Click listener of the merged form (holder, item, mode): mode 0 is a tap on the status text,
 * which selects the thought; mode 1 a tap on a post with a cover, which opens it.
 */
class ItemClickHandler(
    private val holder: GeneralThoughtItemViewHolder,
    private val item: ThoughtItem,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        VdsAgent.lambdaOnClick(view)
        when (mode) {
            // Mode 0 selects the thought and mode 1 opens it; any other mode ignores the tap.
            0 -> holder.listeners.onThoughtSelect(item)
            1 -> holder.listeners.onThoughtOpen(item)
        }
    }
}

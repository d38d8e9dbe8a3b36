/*
 * Lists every row layout of the thought list as singleton objects, and each object registers
 * itself on first use to receive a sequential view type id. typeOf maps a cached thought, and
 * optionally the thought it quotes, to one of these types. Each card type names the quote type
 * used when its thought is shown inside another. Card, quote and decoration types carry a layout
 * resource through LayoutSpec; message types carry none.
 */
package app.thought

import androidx.annotation.LayoutRes
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.embed
import cn.cyratia.mew.core.models.media
import java.util.regex.Pattern

    sealed class ThoughtViewType {
        /**
         * Kotlin objects are initialized on first access, so ids follow the order in which types
         * are first touched, not the order they are declared. Each id equals that object's
         * position in instances, and the lock on Companion keeps counter and instances consistent
         * when objects are initialized on different threads.
         */
        val index = synchronized(Companion) {
            instances += this
            counter++
        }

        /** The view type id RecyclerView is given: the registration index. */
        val id get() = index

        sealed interface LayoutSpec {
            val layoutRes: Int
            fun layoutId() = layoutRes
        }

        companion object {
            private var counter = 0

            /**
             * Holds every type initialized so far, including message types that have no layout, so
             * it can lack types that have not yet been used.
             */
            val instances = mutableListOf<ThoughtViewType>()
            val viewTypes get() = instances

            fun typeOf(
                thought: Thought,
                quoted: Thought?,
                cache: ObjectCache
            ): ThoughtViewType {
                // A quote decides the result: the quoted thought is typed on its own and mapped to
                // its quoteType, and the outer thought's own content is ignored. A quoted message
                // thought maps to a MessageThoughtType, which is not a ThoughtCardType, so it
                // yields DeletedCard.
                if (quoted != null) {
                    val qt = typeOf(quoted, null, cache)
                    return if (qt is ThoughtCardType) qt.quoteType
                    else DeletedCard
                }
                // The checks run in priority order: deleted or restricted, thread root message,
                // media, embeds, post content, and finally TextCard.
                if (thought.deleted || thought.restricted) return DeletedCard
                val refId = thought.threadRootId
                if (!refId.isNullOrEmpty()) {
                    // A root message that is not cached falls back to FallbackMessage rather than
                    // to a deleted card.
                    val refMessage = cache.messages[refId] ?: return FallbackMessage
                    if (refMessage.isImage) {
                        return if (refMessage.content.isNullOrEmpty()) ImageMessage
                        else CaptionedImageMessage
                    }
                    if (!refMessage.content.isNullOrEmpty()) return TextMessage
                    if (refMessage.isStamp || refMessage.isSticker) return StickerMessage
                    return FallbackMessage
                }
                val mediaList = thought.media
                if (!mediaList.isNullOrEmpty()) {
                    // Only the first media item counts: volcType 1 gives ImageCard, 2 gives
                    // VideoCard, and anything else, including media that is not cached, gives
                    // TextCard.
                    val firstMediaId = mediaList.first()
                    val media = firstMediaId.media(cache)
                    if (media?.volcType == 1) {
                        return ImageCard
                    } else if (media?.volcType == 2) {
                        return VideoCard
                    }
                    return TextCard
                }
                val embeds = thought.embeds
                if (!embeds.isNullOrEmpty()) {
                    val firstEmbed = embeds.first().embed(cache)
                    if (firstEmbed != null) {
                        val pattern = Pattern.compile("video/BV([a-zA-Z0-9]*)")
                        // A url that contains video/BV, for example one with video/BV1ab, selects
                        // BilibiliCard. Any other resolved embed uses EmbedCard, and a first embed
                        // that cannot be resolved falls through to TextCard.
                        val matcher = pattern.matcher(firstEmbed.url)
                        if (matcher.find()) return BilibiliCard
                        return EmbedCard
                    }
                    return TextCard
                }
                val postContent = thought.postContent
                if (!postContent.isNullOrEmpty()) {
                    // Only a null postCover selects PostNoCoverCard.
                    val noCover = thought.postCover == null
                    return if (noCover) PostNoCoverCard else PostCard
                }
                return TextCard
            }
        }

        /**
         * Full card types pair their own layout with the quote type shown when the thought is
         * quoted; typeOf maps any other quoted result to DeletedCard.
         */
        abstract class ThoughtCardType(@get:LayoutRes override val layoutRes: Int) :
            ThoughtViewType(), LayoutSpec {
            abstract val quoteType: ThoughtQuoteType
        }

        object DeletedCard : ThoughtCardType(R.layout.item_rv_thought_delete) {
            override val quoteType: ThoughtQuoteType
                get() = DeletedQuoteType
        }

        object TextCard : ThoughtCardType(R.layout.item_rv_thought_text) {
            override val quoteType: ThoughtQuoteType
                get() = TextQuoteType
        }

        object ImageCard : ThoughtCardType(R.layout.item_rv_thought_image) {
            override val quoteType: ThoughtQuoteType
                get() = ImageQuoteType
        }

        object VideoCard : ThoughtCardType(R.layout.item_rv_thought_video) {
            override val quoteType: ThoughtQuoteType
                get() = VideoQuoteType
        }

        object EmbedCard : ThoughtCardType(R.layout.item_rv_thought_embed) {
            override val quoteType: ThoughtQuoteType
                get() = EmbedQuoteType
        }

        object BilibiliCard : ThoughtCardType(R.layout.item_rv_thought_embed_bilibili) {
            override val quoteType: ThoughtQuoteType
                get() = BilibiliQuoteType
        }

        object PostCard : ThoughtCardType(R.layout.item_rv_thought_post) {
            override val quoteType: ThoughtQuoteType
                get() = PostQuoteType
        }

        object PostNoCoverCard : ThoughtCardType(R.layout.item_rv_thought_post_no_cover) {
            override val quoteType: ThoughtQuoteType
                get() = PostNoCoverQuoteType
        }

        /**
         * typeOf never returns this type; ThoughtItem.from assigns it directly, and because it is
         * not a ThoughtCardType it has no quote variant.
         */
        object ImThoughtCard : ThoughtViewType(), LayoutSpec {
            override val layoutRes: Int
                get() = R.layout.item_rv_im_thought_card
        }

        /**
         * Header, footer and empty rows, which typeOf never returns.
         */
        sealed class DecorationViewType(@get:LayoutRes override val layoutRes: Int) :
            ThoughtViewType(), LayoutSpec

        object FooterDecoration : DecorationViewType(R.layout.item_rv_thought_decoration_footer)
        object HeaderDecoration : DecorationViewType(R.layout.item_rv_thought_decoration_header)
        object EmptyDecoration : DecorationViewType(R.layout.item_rv_thought_decoration_empty)

        sealed class ThoughtQuoteType(@get:LayoutRes override val layoutRes: Int) :
            ThoughtViewType(), LayoutSpec

        object DeletedQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_delete_quote)

        object TextQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_text_quote)

        object ImageQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_image_quote)

        object VideoQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_video_quote)

        object EmbedQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_embed_quote)

        object BilibiliQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_embed_bilibili_quote)

        object PostQuoteType : ThoughtQuoteType(R.layout.item_rv_thought_post_quote)

        object PostNoCoverQuoteType :
            ThoughtQuoteType(R.layout.item_rv_thought_post_no_cover_quote)

        /**
         * Message types implement no LayoutSpec and carry no layout here, though each one still
         * gets a registered id.
         */
        sealed class MessageThoughtType : ThoughtViewType() {
            companion object
        }

        object TextMessage : MessageThoughtType()

        object ImageMessage : MessageThoughtType()

        object CaptionedImageMessage : MessageThoughtType()

        object StickerMessage : MessageThoughtType()

        object FallbackMessage : MessageThoughtType()
    }

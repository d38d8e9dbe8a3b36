/*
 * Wraps each chat Message in a list entry for a multi-type adapter, picking the view type from the
 * subclass or from the message's type code. Most variants keep the message as model plus display
 * extras such as text, image size or a stamp or sticker. RepliedMessage and SharedThreadReplies
 * wrap another MessageItem, and RepliedMessage forwards its message, head and self state to the
 * wrapped one. The head flag is state that markHead switches on.
 */
package app.chat

import com.chad.library.adapter.base.entity.MultiItemEntity
import app.functional.Either
import app.functional.Option
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.Sticker
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.User

sealed class MessageItem : MultiItemEntity {
    // Node cards are type 3, thread replies type 0; the rest follow the message type
    // (0 and 1 -> 0, 2 -> 2, anything else -> 1000).
    final override val itemType: Int
        get() = when (this) {
            is NodeCardMessage -> 3
            is SharedThreadReplies -> 0
            else -> {
                val message = message
                when (message.type) {
                    0, 1 -> 0
                    2 -> 2
                    else -> 1000
                }
            }
        }

    abstract val message: Message
    /**
     * markHead sets this to true; no code here sets it back to false, though variants backed by a
     * var can be assigned directly.
     */
    abstract val isHead: Boolean
    abstract val isSelf: Boolean
    abstract fun markHead()

    data class TextMessage(
        val model: Message,
        override var isHead: Boolean,
        override val isSelf: Boolean,
        val textContent: Option<String>
    ) : MessageItem() {
        override val message: Message
            get() = model

        override fun markHead() {
            this.isHead = true
        }
    }

    data class ImageMessage(
        val model: Message,
        override var isHead: Boolean,
        override val isSelf: Boolean,
        val imageUrl: Option<String>,
        val widthSpec: Float,
        val heightSpec: Float
    ) : MessageItem() {
        override val message: Message
            get() = model

        override fun markHead() {
            this.isHead = true
        }
    }

    data class EmojiMessage(
        val model: Message,
        override var isHead: Boolean,
        override val isSelf: Boolean,
        val stampOrSticker: Option<Either<Stamp, Sticker>>
    ) : MessageItem() {
        override val message: Message
            get() = model

        override fun markHead() {
            this.isHead = true
        }
    }

    /**
     * Delegates message, isHead, isSelf and markHead to originalMessage, so marking a reply as
     * head changes the wrapped item, and itemType follows the wrapped message's type code.
     */
    data class RepliedMessage(
        val originalMessage: MessageItem,
        val referent: Option<Message>
    ) : MessageItem() {
        override val message: Message
            get() = originalMessage.message
        override val isHead: Boolean
            get() = originalMessage.isHead
        override val isSelf: Boolean
            get() = originalMessage.isSelf
        override fun markHead() = originalMessage.markHead()
    }

    data class SharedMessage(
        val model: Message,
        override var isHead: Boolean,
        override val isSelf: Boolean,
        val coverUrl: Option<String>,
        val user: Option<User>,
        val referent: Option<Thought>
    ) : MessageItem() {
        override val message: Message
            get() = model

        override fun markHead() {
            this.isHead = true
        }
    }

    /**
     * itemType is always 0 here, whatever the message type, and head and self state come from this
     * item, not from originalMessage.
     */
    data class SharedThreadReplies(
        val model: Message,
        override var isHead: Boolean,
        override val isSelf: Boolean,
        val originalPoster: User,
        val originalMessage: MessageItem
    ) : MessageItem() {
        override val message: Message
            get() = model

        override fun markHead() {
            this.isHead = true
        }
    }

    /**
     * markHead sets shown, which isHead reads back, and isSelf is fixed at false.
     */
    data class NodeCardMessage(
        val model: Message,
        val node: Node
    ) : MessageItem() {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy
         * starts with shown false.
         */
        var shown = false

        override val message: Message
            get() = model

        override val isHead: Boolean
            get() = shown

        override val isSelf: Boolean
            get() = false

        override fun markHead() {
            shown = true
        }
    }

    /**
     * Each instance gets its own empty list, and being outside every constructor it plays no part
     * in data-class equality.
     */
    val items = arrayListOf<Message>()
}

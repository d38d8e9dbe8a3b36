/*
 * Models one chat message as a serializable data class whose defaults allow building it from
 * partial data. Extension functions and getters derive display facts from its fields: a preview
 * string, stamp and sticker flags, whether replies are allowed, and an integer content kind for
 * list rows.
 */
package cn.cyratia.mew.core.models

import app.functional.None
import app.functional.Option
import java.util.Date
import kotlin.jvm.Transient

data class Message (
    val id: String = "0",
    val authorId: String = "0",
    val topicId: String = "0",
    val nodeId: String? = null,
    val type: Int = 0,
    val content: String? = null,
    val thought: String? = null,
    val media: List<String> = listOf(),
    val embeds: List<String> = listOf(),
    val stamp: String? = null,
    val parent: String? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date? = null,
    val nonce: String? = null,
    val reactions: List<Reaction> = listOf<Reaction>(),
    val replyMessageCount: Int = 0,
    val triggeredThought: String? = null,
    val thread: String? = null,
    val rootMessageId: String? = null,
    val replyToMessageId: String? = null,
    val firstBeReplied: String? = null,
    val replyMessages: List<String> = listOf<String>(),
    val restricted: Boolean? = null,
    override val objects: Objects? = null,
    val state: SendingState? = null
): WithObjectsTrait, java.io.Serializable {
    // Short text shown in place of the message, e.g. in lists and reply previews
    val previewText: String get() {
        // The checks run in order, so text content wins over everything else. A thought counts
        // even when it is an empty string. A stamp only counts when it is non-empty, and falls
        // back to "".
        val text = if (!this.content.isNullOrEmpty()) {
            this.content!!
        } else if (this.thought != null) {
            "[想法]"
        } else if (this.media.isNotEmpty()) {
            "[图片]"
        } else if (this.stamp?.isNotEmpty() == true) {
            "[表情]"
        } else {
            ""
        }
        return text
    }
    val isImage: Boolean get() = this.media.isNotEmpty()
    val isSharedThread: Boolean get() = this.thread != null
    /**
     * A non-empty stamp is exactly one of stamp or sticker, split by isSnowflake. An empty or null
     * stamp is neither.
     */
    val isStamp: Boolean get() = this.stamp != null && this.stamp.isNotEmpty() && this.stamp.isSnowflake()
    val isSticker: Boolean get() = this.stamp != null && this.stamp.isNotEmpty() && !this.stamp.isSnowflake()

    @Transient var followedNodeCardPlaceholders = 0

    @Transient var isNodeCardPlaceholder = false

    @Transient var nodeCardModel: Option<Node> = None
}

/**
 * Unlike previewText, an empty thought or triggeredThought does not block replies.
 */
fun Message.canBeReplied(): Boolean =
    // 禁止回复戳一戳/贴纸/思维体/分享短信
    !(isStamp
            || isSticker
            || isSharedThread
            || !thought.isNullOrEmpty()
            || !triggeredThought.isNullOrEmpty())

/**
 * The first matching branch wins. For example, media with text gives 2 and text with a stamp gives
 * 3.
 */
fun Message.getContentTypeForLazyList(): Int = when {
    isImage -> if (content.isNullOrEmpty()) 1 else 2
    !content.isNullOrEmpty() -> 3
    isStamp -> 4
    isSticker -> 5
    isSharedThread -> 6
    thought != null -> 7
    else -> 0
}

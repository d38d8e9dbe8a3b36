package cn.cyratia.mew.core.models

fun Message.canBeReplied(): Boolean =
    // 禁止回复戳一戳/贴纸/思维体/分享短信
    !(isStamp
            || isSticker
            || isSharedThread
            || !thought.isNullOrEmpty()
            || !triggeredThought.isNullOrEmpty())

/**
 * Earlier branches win, so an image with text gives 2, and text beats stamp or sticker.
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

package cn.cyratia.mew.ui.share

import android.net.Uri

/**
 * What the share sheet hands to other apps: a post, with an optional image, or plain text.
 */
sealed class ShareTarget

class PostShareTarget(val image: Uri?, private val text: String) : ShareTarget() {
    fun getText(): String = text
}

class GeneralShareTarget(val text: String) : ShareTarget()

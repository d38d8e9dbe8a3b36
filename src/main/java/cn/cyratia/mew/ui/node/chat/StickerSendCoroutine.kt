package cn.cyratia.mew.ui.node.chat

import maybe.Absent
import maybe.Present

class StickerSendCoroutine(private val fragment: ObsaRixFragment, private val sticker: String) {

    suspend fun run() {
        fragment.dismissReactionPopup()
        val message = fragment.viewModel.pendingSticker
        // Present holds the message to reply to. The reply bar is handled before sendMessage
        // suspends.
        when (message) {
            is Present -> {
                val messageRef = message.get()
                fragment.onReplySent(messageRef)
                fragment.hideReplyBar()
                val model = fragment.viewModel
                model.sendMessage(sticker = sticker, messageRef = messageRef)
            }
            is Absent -> {
                val model = fragment.viewModel
                model.sendMessage(sticker = this.sticker)
            }
        }
    }
}

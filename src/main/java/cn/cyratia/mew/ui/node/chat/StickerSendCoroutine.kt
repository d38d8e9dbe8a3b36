/*
 * Sends a picked sticker from the chat fragment. It closes the reaction popup first, then sends
 * either as a reply to the message held in pendingSticker or on its own.
 */
package cn.cyratia.mew.ui.node.chat

import app.functional.None
import app.functional.Some

class StickerSendCoroutine(private val fragment: ObsaRixFragment, private val sticker: String) {

    suspend fun run() {
        fragment.dismissReactionPopup()
        val message = fragment.viewModel.pendingSticker
        // Some holds the message to reply to. The reply bar is handled before sendMessage
        // suspends.
        when (message) {
            is Some -> {
                val messageRef = message.get()
                // The reply path scrolls to the target message and clears the input before
                // sending.
                fragment.scrollToMessageById(messageRef)
                fragment.resetInput()
                val model = fragment.viewModel
                model.sendMessage(sticker = sticker, replyToId = messageRef)
            }
            is None -> {
                val model = fragment.viewModel
                model.sendMessage(sticker = this.sticker)
            }
        }
    }
}

/*
 * Posts a message carrying the selected stamp's id after scrolling to the bottom. If the view
 * model holds a pending sticker, it first scrolls to the message with that id and resets the
 * input. That sticker text then goes out with the stamp.
 */
package cn.cyratia.mew.ui.node.chat

import app.functional.None
import app.functional.Some
import cn.cyratia.mew.core.models.Stamp

internal suspend fun ReactionStampCoroutine(inst: ObsaRixFragment, it: Stamp) {
    inst.scrollToBottom()

    val stk = inst.viewModel.pendingSticker
    // Some and None are the only cases handled, and both branches pass the stamp id in the same
    // argument position.
    when (stk) {
        is Some -> {
            val text = stk.value
            inst.scrollToMessageById(text)
            inst.resetInput()
            inst.viewModel.createMessage(
                null,
                null,
                it.id,
                text,
                null
            )
        }
        is None -> {
            inst.viewModel.createMessage(
                null,
                null,
                it.id,
                null,
                null
            )
        }
    }
}

/*
 * Sends a message to the given channel, passing the sticker when one is present, then always
 * scrolls the chat to the bottom.
 */
package cn.cyratia.mew.ui.node.chat

internal suspend fun ObsaRixSendCoroutine(
    sticker: String?,
    inst: ObsaRixFragment,
    channelId: String
) {
    if (sticker != null) {
        inst.scrollToMessageById(sticker)
        inst.viewModel.createMessage(channelId, null, null, sticker, null)
    } else {
        inst.viewModel.createMessage(channelId, null, null, null, null)
    }
    inst.scrollToBottom()
}

/*
 * Switches the input into reply mode. It fills the text with the replied name, hides the input and
 * stores the replied id as the pending sticker that a later image send reads.
 */
package app.obsarix

import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import app.functional.Some

internal class SetReplyingCoroutine(
    private val fragment: ObsaRixFragment,
    private val replyingName: String,
    private val replyingId: String
) {
    suspend operator fun invoke() {
        fragment.inputText.value = replyingName
        fragment.isInputEmpty.value = true
        fragment.isInputVisible.value = false
        fragment.viewModel.pendingSticker = Some(replyingId)
    }
}

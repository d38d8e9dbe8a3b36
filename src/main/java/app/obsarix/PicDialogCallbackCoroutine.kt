/*
 * Sends an image message from the given path. If a pending sticker id is set, it first scrolls to
 * that message, resets the input and passes the id as thought.
 */
package app.obsarix

import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import app.functional.Some
import app.functional.None

internal class PicDialogCallbackCoroutine(
    private val fragment: ObsaRixFragment,
    private val content: String
) {
    suspend operator fun invoke() {
		// Only Some and None are handled, and any other value throws.
		when (val pending = fragment.viewModel.pendingSticker) {
			is Some<String> -> {
				fragment.scrollToMessageById(pending.value)
				fragment.resetInput()

				fragment.viewModel.createMessage(
					imagePath=content,
					thought=pending.value
				)
			}
			is None -> {
				fragment.viewModel.createMessage(
					imagePath=content
				)
			}
			else -> throw NoWhenBranchMatchedException()
		}
    }
}

/*
 * Pushes a new message list into the chat adapter while holding the fragment's unread lock. If the
 * lock is already held, the update is dropped instead of waiting.
 */
package app.obsarix

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment

suspend fun observeMessagesCoroutine(fragment: ObsaRixFragment, messages: List<Message>) {
    // Skip this update while another one holds the lock
    if (!fragment.unreadFlow.isLocked) {
        fragment.unreadFlow.lock()
        try {
            val adapter = fragment.chatAdapter
            adapter.setMessages(messages)
        } finally {
            fragment.unreadFlow.unlock()
        }
    }
}

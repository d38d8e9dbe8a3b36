/*
 * Applies each message diff from a flow to the chat fragment's adapter and then keeps the list at
 * its newest items. Range diffs become range notifications, and a single-message change replaces
 * the stored item at its current position.
 */
package app.obsarix

import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.MessageDiff
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector

class ObsaRixMutationCollector(
    private val fragment: ObsaRixFragment
) : FlowCollector<MessageDiff> {
    /**
     * Maps each diff to the matching adapter notification, then follows the bottom of the list.
     * Any throwable is passed to LogUtils.e and not rethrown.
     */
    override suspend fun emit(
        p1: MessageDiff
    ) {
        try {
            when (p1) {
                is MessageDiff.Insert -> fragment.chatAdapter.notifyItemRangeInserted(
                    p1.start,
                    p1.count
                )
                is MessageDiff.Change -> fragment.chatAdapter.notifyItemRangeChanged(
                    p1.start,
                    p1.count
                )
                is MessageDiff.Move -> fragment.chatAdapter.notifyItemMoved(
                    0,
                    0
                )
                is MessageDiff.Remove -> fragment.chatAdapter.notifyItemRangeRemoved(
                    p1.start,
                    p1.count
                )
                is MessageDiff.MessageChange -> {
                    // Finds the position of the stored item with the same message id. A -1 becomes
                    // null, so a change for a message not in the list does nothing.
                    val changeIndex = fragment.chatAdapter.data.indexOfFirst { item ->
                        item.message.id == p1.message.id
                    }.takeIf { it != -1 }

                    if (changeIndex != null) {
                        // The old item is removed first so that insertItem refills the same index.
                        // It is given the message just before that index, or null at index 0.
                        fragment.chatAdapter.data.removeAt(changeIndex)
                        fragment.chatAdapter.insertItem(
                            changeIndex,
                            p1.message,
                            fragment.chatAdapter.data.getOrNull(changeIndex - 1)?.message
                        )
                        fragment.chatAdapter.notifyItemChanged(changeIndex)
                    }
                }
            }

            val layoutManager = fragment.binding!!.rvChat.layoutManager
            // Example: with 40 items and the last fully visible item at 30, the gap is 10 > 6, so
            // it returns without scrolling. At 35 the gap is 5 and the list scrolls. Other layout
            // managers always scroll.
            if (layoutManager is LinearLayoutManager &&
                fragment.chatAdapter.data.size - layoutManager.findLastCompletelyVisibleItemPosition() > 6)
                return
            fragment.scrollToBottom()
            // Messages are marked read only on the paths that scrolled to the bottom.
            fragment.viewModel.markRead(false)
        } catch (t: Throwable) {
            LogUtils.e(t)
        }
    }
}

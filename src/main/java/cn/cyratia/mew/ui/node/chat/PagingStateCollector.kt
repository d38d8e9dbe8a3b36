/*
 * Shows or hides the unread badge and the scroll-to-bottom button as unread counts arrive. A count
 * of zero hides the badge, and also hides the button unless the view model reports an intermediate
 * position. For a nonzero count, kind 3 changes nothing. Otherwise the badge shows at an
 * intermediate position, for kind 2, or when more than six items lie past the last fully visible
 * one; in any other case both controls hide.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.UnreadCountMutation
import kotlinx.coroutines.flow.FlowCollector

class PagingStateCollector(private val receiver: ObsaRixFragment) :
    FlowCollector<UnreadCountMutation> {
    override suspend fun emit(value: UnreadCountMutation) {
        when (value.value) {
            0 -> {
                if (!this@PagingStateCollector.receiver.viewModel.atIntermediatePosition) {
                    this@PagingStateCollector.receiver.hideScrollToBottomButton()
                }
                this@PagingStateCollector.receiver.hideUnreadCount()
            }
            else -> {
                when (value.kind) {
                    3 -> {
                    }
                    else -> {
                        val layoutManager =
                            this@PagingStateCollector.receiver.binding!!.rvChat.layoutManager as LinearLayoutManager
                        if (!this@PagingStateCollector.receiver.viewModel.atIntermediatePosition) {
                            // For example, with 30 items and the last fully visible position at
                            // 26, the difference is 4, so both controls hide.
                            if (value.kind == 2 || this@PagingStateCollector.receiver.chatAdapter.data.size - layoutManager.findLastCompletelyVisibleItemPosition() > 6) {
                                this@PagingStateCollector.receiver.showUnreadCount(value.value)
                            } else {
                                this@PagingStateCollector.receiver.hideUnreadCount()
                                this@PagingStateCollector.receiver.hideScrollToBottomButton()
                            }
                        } else {
                            this@PagingStateCollector.receiver.showUnreadCount(value.value)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Drives the chat list's reactions to scrolling. A fast upward drag hides the keyboard, getting
 * close to either end launches a page load, the scroll-to-bottom button follows the distance from
 * the end, and reaching the bottom marks the chat read. The fragment's pendingMessageScroll and
 * pendingTopicScroll flags guard the two loads: each is set when its job launches and reset here
 * once the view moves more than five items away from that end.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import app.util.setVisible
import com.blankj.utilcode.util.KeyboardUtils

class ChatScrollListener(private val receiver: ObsaRixFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // A dy of -20 or less means the list scrolled up by at least 20 pixels in this callback.
        if (dy <= -20) {
            this.receiver.activity?.let { KeyboardUtils.hideSoftInput(it) }
        }

        val layoutManager =
            this.receiver.binding!!.rvChat.layoutManager

        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                this.receiver.pendingMessageScroll = false
            }

            if (layoutManager.findLastVisibleItemPosition() < this.receiver.chatAdapter.data.size - 5) {
                this.receiver.pendingTopicScroll = false
            }
            //向上向下加载
            if (dy < 0) {
                if (
                    layoutManager.findFirstVisibleItemPosition() <= 5
                    && this.receiver.viewModel.isAtBottomLiveData.value != true
                    && !this.receiver.pendingMessageScroll
                ) {
                    this.receiver.pendingMessageScroll = true
                    launchInLifecycleRepeatOn(this.receiver, block = LoadPreviousPageJob(receiver))
                }
            } else if (
                dy > 0
                && this.receiver.chatAdapter.data.isNotEmpty()
                && layoutManager.findLastVisibleItemPosition() >= this.receiver.chatAdapter.data.size - 5
                && !this.receiver.pendingTopicScroll
            ) {
                this.receiver.pendingTopicScroll = true
                launchInLifecycleRepeatOn(this.receiver, block = LoadLatestPageJob(receiver))
            }

            //返回底部
            if (this.receiver.chatAdapter.data.size - layoutManager.findLastCompletelyVisibleItemPosition() > 6) {
                this.receiver.binding!!.btnScrollToBottomContainer.setVisible()
            } else {
                this.receiver.hideScrollToBottomButton()
            }
        }
        if (!recyclerView.canScrollVertically(1)) {
            this.receiver.viewModel.markRead(false)
        }
    }
}

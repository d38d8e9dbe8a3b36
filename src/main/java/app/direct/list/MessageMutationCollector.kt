/*
 * Forwards each MessageDiff from a flow to the activity's chat adapter as RecyclerView change
 * notifications, then decides whether to follow the newest message. Range diffs map straight to
 * the matching notify call. A MessageChange rebuilds one item in place. After any diff the list is
 * scrolled and marked read only when the user is near the bottom.
 */
package app.direct.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageDiff
import app.chat.MessageItem
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.ui.direct.DirectChatActivity
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector

internal class MessageMutationCollector(private val activity: DirectChatActivity) : FlowCollector<MessageDiff> {
   override suspend fun emit(value: MessageDiff) {
      try {
         if (value is MessageDiff.Insert) {
            activity.adapter.notifyItemRangeInserted(value.start, value.count)
         } else if (value is MessageDiff.Change) {
            activity.adapter.notifyItemRangeChanged(value.start, value.count)
         } else if (value is MessageDiff.Move) {
            activity.adapter.notifyItemMoved(0, 0)
         } else if (value is MessageDiff.Remove) {
            activity.adapter.notifyItemRangeRemoved(value.start, value.count)
         } else if (value is MessageDiff.MessageChange) {
            val adapter: ChatAdapter = activity.adapter
            // Matches by message id; if the message is no longer in the adapter, nothing is
            // rebuilt.
            val index: Int = adapter.data.indexOfFirst { it.message.id == value.message.id }
            if (index != -1) {
               adapter.data.removeAt(index)
               // Looked up after removal, so index - 1 is the item that will sit before the
               // reinserted one; at index 0 it is null.
               val previous: MessageItem? = adapter.data.getOrNull(index - 1)
               adapter.insertItem(index, value.message, previous?.message)
               adapter.notifyItemChanged(index)
            }
         }

         // Only follow new messages when the list is already scrolled near the bottom
         val layoutManager: RecyclerView.LayoutManager? = activity.binding.rvChat.layoutManager
         // With 50 items and the last fully visible position at 44, 50 - 44 = 6 so it scrolls; at
         // 43 the gap is 7 and it stays put. A non-linear layout manager always scrolls.
         if (layoutManager !is LinearLayoutManager || activity.adapter.data.size - layoutManager.findLastCompletelyVisibleItemPosition() <= 6) {
            activity.scrollToBottom()
            activity.viewModel.markRead(false)
         }
      } catch (e: Exception) {
         // Logging instead of rethrowing keeps the flow collection alive after a bad notification.
         LogUtils.e(e)
      }
   }
}

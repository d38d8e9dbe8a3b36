/*
 * Collects MessageDiff values from a flow and turns each one into a notification on the activity's
 * adapter. Range diffs pass their start and count straight through. A MessageChange replaces the
 * item with the matching id in place and notifies that one position. Any exception is logged
 * instead of rethrown, so a bad diff does not end collection.
 */
package app.chat.thread

import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.MessageDiff
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector

class ThreadAdapterUpdater(
    private val activity: NodeThreadActivity,
) : FlowCollector<MessageDiff> {
    override suspend fun emit(change: MessageDiff) {
        try {
            when (change) {
                is MessageDiff.Insert -> {
                    activity.adapter.notifyItemRangeInserted(change.start, change.count)
                }
                is MessageDiff.Change -> {
                    activity.adapter.notifyItemRangeChanged(change.start, change.count)
                }
                is MessageDiff.Move -> {
                    activity.adapter.notifyItemMoved(0, 0)
                }
                is MessageDiff.Remove -> {
                    activity.adapter.notifyItemRangeRemoved(change.start, change.count)
                }
                is MessageDiff.MessageChange -> {
                    // Items are matched by message id, and a MessageChange with no match is
                    // dropped without notice.
                    val list1 = activity.adapter.data
                    val index = list1.indexOfFirst {
                        it.message.id == change.message.id
                    }
                    if (index != -1) {
                        // Replace the stored item with the updated message
                        list1.removeAt(index)
                        activity.adapter.insertItem(
                            index,
                            change.message,
                            list1.getOrNull(index - 1)?.message,
                        )
                        activity.adapter.notifyItemChanged(
                            index,
                        )
                    }
                }
            }
            val layoutManager = activity.recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val lastVisibleItemPos =
                    layoutManager.findLastCompletelyVisibleItemPosition()
                val itemCount = activity.adapter.data.size
                // Example: with 20 items and position 12 as the last fully visible one, 20 − 12 =
                // 8, which is more than 6, so the method returns here.
                if (itemCount - lastVisibleItemPos > 6) return
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }


}

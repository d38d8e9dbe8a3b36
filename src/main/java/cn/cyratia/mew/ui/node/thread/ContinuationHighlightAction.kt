/*
 * Handles the continuation step for a message in the thread list by looking it up by id in the
 * adapter data and saving a snapshot of it. If that message heads its group, the next real message
 * is found by skipping node cards. When that next message has the same author, it is marked as the
 * new head and only that row is redrawn.
 */
package cn.cyratia.mew.ui.node.thread

import app.chat.MessageItem
import app.chat.MessageRequestApi
import app.functional.None
import app.functional.Some

class ContinuationHighlightAction(private val activity: NodeThreadActivity, private val item: MessageItem) : () -> Unit {
    override fun invoke() {
        val items = activity.adapter.data
        val target = items.indexOfFirst { x -> x.message.id == item.message.id }
        val itemHeadAsAuthor =
            target != -1 && items[target].isHead

        // First message after the target, skipping leading node cards
        val nextTargetOption =
            when (val targetOption = if (target + 1 > items.lastIndex) None else Some(target)) {
                is Some -> {
                    val next = activity.adapter.data.subList(targetOption.value + 1, activity.adapter.data.size)
                        .dropWhile { x -> x is MessageItem.NodeCardMessage }
                        .firstOrNull()
                    if (next != null) Some(next) else None
                }
                is None -> None
            }
        activity.viewModel.saveSnapshot(item.message)
        // An example is a list of [A head by author 1, node card, B by author 1] with A as the
        // target. The step skips the card, finds B at index 2, marks B as head and notifies index
        // 2.
        if(itemHeadAsAuthor && (nextTargetOption is Some) && nextTargetOption.value.message.authorId == item.message.authorId ) {
            val nextTarget =
                activity.adapter.data.indexOfFirst { x -> x.message.id == nextTargetOption.value.message.id  }
            activity.adapter.data[nextTarget].markHead()
            activity.adapter.notifyItemChanged(nextTarget, MessageRequestApi.Default)
        }
    }
}

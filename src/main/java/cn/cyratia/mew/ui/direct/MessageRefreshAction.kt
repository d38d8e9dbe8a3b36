/*
 * Keeps message grouping intact around one message. It always saves a snapshot of the message.
 * When that message heads its group, it takes the next entry after it that isn't a
 * NodeCardMessage. If that entry has the same author, the entry becomes the head and its row is
 * redrawn.
 */
package cn.cyratia.mew.ui.direct

import app.chat.MessageItem
import app.chat.MessageRequestApi

class MessageRefreshAction(
    private val activity: DirectChatActivity,
    private val message: MessageItem,
) : () -> Unit {
    override fun invoke() {
        val messages: MutableList<MessageItem> = activity.adapter.data
        val index = messages.indexOfFirst { it.message.id == message.message.id }
        val flag = index != -1 && messages[index].isHead
        // This keeps the message's own index only when a later entry exists. For example, in
        // [A(head), NodeCard, B] with A at 0, the sublist is [NodeCard, B], and B is chosen after
        // the NodeCard is dropped.
        val lastIndex = index.takeIf { it + 1 <= messages.lastIndex }
        // 其后第一条非 NodeCardMessage 的条目
        val messageItem = lastIndex
            ?.let { messages.subList(it + 1, messages.size) }
            ?.dropWhile { it is MessageItem.NodeCardMessage }
            ?.firstOrNull()
        activity.viewModel.saveSnapshot(message.message)
        // 该消息为组首条且下一条同作者时，把下一条标为组首
        if (flag && messageItem != null) {
            if (messageItem.message.authorId == message.message.authorId) {
                val messages2 = activity.adapter.data
                val itemIndex = messages2.indexOfFirst { it.message.id == messageItem.message.id }
                messages2[itemIndex].markHead()

                activity.adapter.notifyItemChanged(itemIndex, MessageRequestApi.Default)
            }
        }
    }
}

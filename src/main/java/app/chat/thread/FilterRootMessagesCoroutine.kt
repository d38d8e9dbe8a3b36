/*
 * Replaces the adapter's messages with only those whose rootMessageId equals the activity's root
 * message id. It then refreshes the whole list and logs the resulting adapter data.
 */
package app.chat.thread

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.blankj.utilcode.util.LogUtils

class FilterRootMessagesCoroutine internal constructor(
    private val activity: NodeThreadActivity,
    private val messages: List<Message>
) {
    operator fun invoke() {
        activity.adapter.setMessages(
            messages.filter {
                it.rootMessageId == activity.getRootMessageId()
            }
        )
        activity.adapter.notifyDataSetChanged()
        LogUtils.d("set adapter data: ${activity.adapter.data}")
    }
}

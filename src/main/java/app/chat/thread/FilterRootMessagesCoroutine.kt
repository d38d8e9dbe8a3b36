package app.chat.thread

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.blankj.utilcode.util.b_2

class FilterRootMessagesCoroutine internal constructor(
    private val activity: NodeThreadActivity,
    private val messages: List<Message>
) {
    operator fun invoke() {
        // Keeps only messages of the current root; an empty result is still passed on.
        activity.adapter.setMessages(
            messages.filter {
                it.rootMessageId == activity.getRootMessageId()
            }
        )
        activity.adapter.notifyDataSetChanged()
        b_2.a("set adapter data: ${activity.adapter.data}")
    }
}

package app.chat.thread

import app.chat.FetchThreadReplies
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.blankj.utilcode.util.b_2

class SetRootMessageIdCoroutine internal constructor(
    private val messageId: String,
    private val activity: NodeThreadActivity
) {
    suspend operator fun invoke() {
        // messageId is only logged here; FetchThreadReplies receives the model and null, not
        // messageId.
        b_2.a("set root message id $messageId")
        val model = activity.viewModel
        model.launch(FetchThreadReplies(model, null))
    }

}

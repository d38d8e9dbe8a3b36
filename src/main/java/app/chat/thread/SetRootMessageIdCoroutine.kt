package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.blankj.utilcode.util.LogUtils

class SetRootMessageIdCoroutine internal constructor(
    private val messageId: String,
    private val activity: NodeThreadActivity
) {
    suspend operator fun invoke() {
        // messageId is only logged here; the first page of replies is fetched for the thread.
        LogUtils.d("set root message id $messageId")
        val model = activity.viewModel
        model.launch { model.getNextThreadReplies(model.guildIdLiveData.value, "first") }
    }

}

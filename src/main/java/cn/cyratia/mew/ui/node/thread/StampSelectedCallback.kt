/*
 * Sends the picked stamp as a message in a coroutine on the activity's scope. It first requests
 * the next page. If a reply target is set, that target is highlighted, a reply is prepared from
 * it, and it becomes the message's thought. Otherwise the thread's root message is used.
 */
package cn.cyratia.mew.ui.node.thread

import cn.cyratia.mew.core.models.Stamp
import app.functional.None
import app.functional.Some
import kotlinx.coroutines.launch

class StampSelectedCallback(private val activity: NodeThreadActivity) :
    (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        activity.scope.launch {
            activity.requestNextPage()
            val replyTarget = activity.viewModel.replyTarget
            activity.viewModel.createMessage(
                stamp = stamp.id,
                thought = when (replyTarget) {
                    is Some -> {
                        val targetId = replyTarget.value
                        activity.highlightMessage(targetId)
                        activity.prepareReplyFromMessage()
                        targetId
                    }
                    None -> {
                        activity.getRootMessageId()
                    }
                },
                ui = true
            )
        }
    }
}

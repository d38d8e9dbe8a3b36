/*
 * Adds a stamp to the reply target if one is set, after highlighting it and preparing a reply, or
 * else to the root message.
 */
package cn.cyratia.mew.ui.node.thread

import app.functional.None
import app.functional.Some

suspend fun NodeThreadActivity.reactionPopupSend(stamp: String) {
    requestNextPage()
    val id = when (val x = viewModel.replyTarget) {
        is Some -> {
            val id = x.value
            highlightMessage(id)
            prepareReplyFromMessage()
            id
        }
        is None -> {
            getRootMessageId()
        }
    }
    viewModel.addStamp(id, stamp)
}

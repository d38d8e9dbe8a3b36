/*
 * Passes on only TypingMutation values whose topicId equals the view model's draftText value; a
 * value of any other type fails the cast.
 */
package app.chat

import app.ack.TypingMutation
import cn.cyratia.mew.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

private class ReadStateFilter<T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as TypingMutation).topicId == viewModel.draftText.value) {
            downstream.emit(value)
        }
    }
}

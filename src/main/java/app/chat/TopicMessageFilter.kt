/*
 * Forwards only values whose topicId, read as a nullable Message, equals the view model's channel
 * id; a null value passes only when that id is null.
 */
package app.chat

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

private class TopicMessageFilter<T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as Message?)?.topicId == viewModel.channelIdLiveData.value) {
            downstream.emit(value)
        }
    }
}

/*
 * Filters a flow collector, passing on only values whose message topicId matches the view model's
 * current channel id.
 */
package app.chat

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

private class ChatTopicMessageFilter<T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null value gives a null topicId, so it passes only when the channel id is null too; a
        // non-null value that is not a Message fails the cast.
        if ((value as Message?)?.topicId == viewModel.channelIdLiveData.value) {
            downstream.emit(value)
        }
    }
}

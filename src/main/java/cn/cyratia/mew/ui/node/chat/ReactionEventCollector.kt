/*
 * Applies stamp add and remove events to the chat adapter's reactions and records an analytics
 * event for each. The stamp id, message id and requestFromMe flag are passed to the adapter
 * unchanged. The analytics event is tracked only after the adapter call returns.
 */
package cn.cyratia.mew.ui.node.chat

import analytics.Analytics
import kotlinx.coroutines.flow.FlowCollector
import app.obsarix.StampAction

class ReactionEventCollector(private val receiver: ObsaRixFragment) :
    FlowCollector<StampAction> {
    override suspend fun emit(value: StampAction) {
        when (value) {
            is StampAction.AddStamp -> {
                this@ReactionEventCollector.receiver.chatAdapter.updateReaction(
                    value.stampId,
                    value.messageId,
                    value.requestFromMe
                )
                Analytics.track("reaction_add_click")
            }
            is StampAction.RemoveStamp -> {
                this@ReactionEventCollector.receiver.chatAdapter.removeReaction(
                    value.stampId,
                    value.messageId,
                    value.requestFromMe
                )
                Analytics.track("reaction_cancel_click")
            }
        }
    }
}

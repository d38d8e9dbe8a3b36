package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.models.Message

/**
 * Forwards the message to the fragment's openThread.
 */
class StartNodeThreadRef(private val receiver: ObsaRixFragment) :
    (Message) -> Unit {
    override fun invoke(it: Message) {
        this.receiver.openThread(it)
    }
}

package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.models.Message

/**
 * Same forwarding as StartNodeThreadRef: the message goes to openThread.
 */
class ThreadOpenRef(private val receiver: ObsaRixFragment) : (Message) -> Unit {
    override fun invoke(p1: Message) {
        this.receiver.openThread(p1)
    }
}

/*
 * Holds one shared TypingChannel and keeps the core socket's subscribed node set matched to the
 * single current topic, resending the subscription only on change.
 */
package app.ack

import cn.cyratia.mew.core.CoreAccess

class TypingChannel {
    companion object {
        val lazyInstance = lazy {
            TypingChannel.InstanceHolder.instance
        }
    }

    private object InstanceHolder {
        val instance = TypingChannel()
    }

    private var topic: String? = null

    fun setTopic(topic: String?) {
        this.topic = topic
        val socket = CoreAccess.getCore().socket
        val topics = if (topic == null) emptyList() else listOf(topic)
        val nextNodes = topics.toSet()
        // Skips the resend when the set is unchanged.
        if (nextNodes != socket.subscribedNodes) {
            socket.subscribedNodes = nextNodes
            socket.sendSubscription()
        }
    }
}

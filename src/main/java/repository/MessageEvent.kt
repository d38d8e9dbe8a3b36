package repository

import cn.cyratia.mew.core.models.Message

/** A change to a message already in the list, as the socket reported it. */
sealed class MessageEvent {
    data class Updated(val message: Message) : MessageEvent()
}

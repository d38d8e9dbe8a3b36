/*
 * Passes a fixed list of messages to the activity's chat adapter through setMessages when invoked.
 */
package app.direct.list

import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.direct.DirectChatActivity

internal class ObserveStartCoroutine(private val activity: DirectChatActivity, private val messages: List<Message>) {
   fun invoke() {
      activity.adapter.setMessages(messages)
   }
}

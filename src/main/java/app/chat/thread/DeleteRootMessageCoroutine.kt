/*
 * Deletes one message through the socket service API. Only if that call returns without throwing
 * does it remove every entry with the same id from the activity's chat model.
 */
package app.chat.thread

import socket.Service
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import java.util.Objects

class DeleteRootMessageCoroutine(
    private val message: Message,
    private val activity: NodeThreadActivity
) {
    suspend fun run() {
        val messageApi = CoreAccess.getCore().repositories.messages
        val id = message.id
        Objects.requireNonNull(messageApi)
        Service.Companion.api().deleteMessage(id)
        activity.chatModel.messages.removeIf { it.id == message.id }
    }

}

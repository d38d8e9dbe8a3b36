package app.direct.list

import app.actions.CloseDirectCoroutine
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIO
import com.blankj.utilcode.util.b_2
import socket.NetworkException

class CloseDmTopicCoroutine(
        val topicId: String,
        val callback: (success: Boolean) -> Unit
) {
    suspend fun invoke() {
        try {
            CoreAccess.getCore().directStore.findDirect(topicId)?.let {
                val recipients = it.recipients.filter { recipient -> recipient != CoreAccess.getCore().me() }
                withIO { CloseDirectCoroutine(recipients[0]).invoke() }
                CoreAccess.getCore().directStore.removeDirect(topicId)
                callback(true)
            } ?: throw IllegalArgumentException("DmTopic NotFound")

        } catch (e: NetworkException) {
            b_2.a("### Error")
            callback(false)
        }
    }
}

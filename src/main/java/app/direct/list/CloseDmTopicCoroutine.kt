/*
 * Looks up the topic in the core's direct store, asks the direct API (inside withIO) to close it
 * using the first recipient who is not the current user, removes it locally, then calls
 * callback(true); only a NetworkException is caught, which reports false.
 */
package app.direct.list

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIO
import com.blankj.utilcode.util.LogUtils
import socket.NetworkException
import socket.Service

class CloseDmTopicCoroutine(
        val topicId: String,
        val callback: (success: Boolean) -> Unit
) {
    suspend fun invoke() {
        try {
            CoreAccess.getCore().directStore.findDirect(topicId)?.let {
                val recipients = it.recipients.filter { recipient -> recipient != CoreAccess.getCore().currentUserId() }
                withIO { Service.directApi.closeDirect(recipients[0]) }
                // Runs only after closeDirect returns, so a failed network call leaves the topic
                // in the store.
                CoreAccess.getCore().directStore.removeDirect(topicId)
                callback(true)
            } ?: throw IllegalArgumentException("DmTopic NotFound")

        } catch (e: NetworkException) {
            LogUtils.d("### Error")
            callback(false)
        }
    }
}

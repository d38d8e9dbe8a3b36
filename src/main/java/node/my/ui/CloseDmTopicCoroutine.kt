/*
 * Closes a direct-message topic: looks it up, calls closeDirect inside withIO with the first
 * recipient that is not the current user, removes the topic locally, then reports true. A
 * NetworkException reports false.
 */
package node.my.ui

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIO
import socket.NetworkException
import socket.Service

suspend fun closeDmTopicCoroutine(dmTopicId: String, onResult: (Boolean) -> Unit) {
    try {
        val dm = CoreAccess.core.directStore.findDirect(dmTopicId) ?: throw IllegalArgumentException("DmTopic NotFound")

        val recipient = dm.recipients.filter {
            it != CoreAccess.core.currentUserId()
        }[0]
        withIO { Service.directApi.closeDirect(recipient) }
        CoreAccess.core.directStore.removeDirect(dmTopicId)

        onResult(true)

    } catch (e : NetworkException) {
        onResult(false)
    }
}

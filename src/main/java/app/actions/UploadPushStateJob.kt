/*
 * Wraps the platform and token in a push state and uploads it through the push API.
 */
package app.actions

import cn.cyratia.mew.core.network.api.PushApi
import socket.Service

class UploadPushStateJob(
    private val platform: String,
    private val token: String
) {
    suspend fun run() {
        val data = PushApi.PushState(platform, token)
        Service.pushApi.uploadPushState(data)
    }
}

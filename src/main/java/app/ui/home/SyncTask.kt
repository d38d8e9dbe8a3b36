package app.ui.home

import app.actions.NotificationRegistrar
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import socket.NetworkException
import socket.Service

class SyncTask {
    suspend operator fun invoke() {
        try {
            withIOThenMainStored({ Service.notificationApi.notifications() }, NotificationRegistrar)
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}

package app.ui.home

import app.actions.NotificationRegistrar
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import socket.NetworkException
import socket.Service

class SyncTask {
    suspend operator fun invoke() {
        try {
            val notificationRepository = CoreAccess.core.services.notificationRepository
            withIOThenMainStored(Service.notificationApi::getNotifications, NotificationRegistrar)
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}

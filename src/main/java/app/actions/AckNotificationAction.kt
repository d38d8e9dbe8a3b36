/*
 * Invokable action that sends one notification id to the notification API's ack.
 */
package app.actions

import socket.Service

class AckNotificationAction(private val notificationId: String) : suspend () -> Unit {
    override suspend fun invoke() {
        Service.notificationApi().ack(notificationId)
    }
}

/*
 * Singleton callback that passes a NotificationMapFiller for the received page to the core
 * notificationMap's update.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Notification
import socket.PageList

object NotificationRegistrar : (PageList<Notification>) -> Unit {

    override fun invoke(notifications: PageList<Notification>) {
        CoreAccess.core.notificationMap.update(NotificationMapFiller(notifications))
    }
}

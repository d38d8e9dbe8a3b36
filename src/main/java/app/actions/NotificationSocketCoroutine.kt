/*
 * Stores an incoming notification in the core notification cache under its id.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Notification

suspend fun notificationSocketCoroutine(notification: Notification) {
  CoreAccess.getCore().notificationCache.put(notification.id, notification)
}

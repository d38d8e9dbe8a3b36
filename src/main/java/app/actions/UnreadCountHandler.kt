/*
 * Singleton callback that copies a NotificationUnreadCount's unreadCount into the core's
 * unreadCount property.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.NotificationUnreadCount

object UnreadCountHandler : (NotificationUnreadCount) -> Unit {

    override fun invoke(count: NotificationUnreadCount) {
        CoreAccess.core.unreadCount = count.unreadCount
    }
}

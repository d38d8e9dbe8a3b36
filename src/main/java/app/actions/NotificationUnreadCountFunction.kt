/*
 * Callable wrapper that suspends on the given API's notificationUnreadCount and returns its
 * result.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NotificationApi

class NotificationUnreadCountFunction(private val api: NotificationApi) {
    suspend operator fun invoke() = api.notificationUnreadCount()
}

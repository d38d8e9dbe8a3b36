/*
 * Callable wrapper that suspends on the given API's notifications call and returns its result.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NotificationApi

class NotificationsFunction(private val api: NotificationApi) {
    suspend operator fun invoke() = api.notifications()
}

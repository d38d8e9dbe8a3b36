/*
 * Declares Retrofit endpoints for the current user's notifications: a paged list, acknowledging a
 * single notification, and the unread count. All calls are suspend functions.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Notification
import cn.cyratia.mew.core.models.NotificationUnreadCount
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query
import socket.PageList

interface NotificationApi {
    /**
     * The before/after cursors and the limit are all optional, and null ones are left out of the
     * query.
     */
    @GET("/api/v1/users/@me/notifications")
    suspend fun notifications(
        @Query("before") before: String? = null,
        @Query("after") after: String? = null,
        @Query("limit") limit: Int? = null,
    ): PageList<Notification>

    @PATCH("/api/v1/users/@me/notifications/{notification_id}/ack")
    suspend fun ack(@Path("notification_id") notificationId: String)

    @GET("/api/v1/users/@me/notifications/unread-count")
    suspend fun notificationUnreadCount(): NotificationUnreadCount
}

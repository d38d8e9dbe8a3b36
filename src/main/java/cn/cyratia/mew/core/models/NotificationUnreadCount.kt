/*
 * Wraps the unread_count JSON field; it defaults to zero when absent.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

data class NotificationUnreadCount(
	@SerializedName("unread_count") val unreadCount: Int = 0
)

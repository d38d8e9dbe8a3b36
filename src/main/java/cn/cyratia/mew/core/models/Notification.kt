/*
 * Holds one notification record as Gson maps it from snake_case JSON, with defaults for any
 * missing field. The raw payload string is turned into a NotificationPayload only on first read of
 * payloadObject, and the result is cached after that.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName
import app.routing.GsonProvider
import java.io.Serializable
import java.util.Date

data class Notification(
	val id: String = "0",
	@SerializedName("user_id") val userId: String = "0",
	val type: Int = 0,
	@SerializedName("sub_type") val subType: Int? = null,
	@SerializedName("ref_type") val refType: String? = null,
	@SerializedName("ref_id") val refId: String? = null,
	val payload: String? = null,
	@SerializedName("created_at") val createdAt: Date = Date(),
	val unread: Boolean = false,
	@SerializedName("involved_users")
	val involvedUsers: List<String>? = listOf(),
	@SerializedName("most_used_stamp")
	val mostUsedStamp: String? = null,
	@SerializedName("new_notification_type")
	val newNotificationType: Boolean? = null,
) : Serializable {
	// Parsed lazily from the JSON payload; message notifications carry no payload object
	val payloadObject: NotificationPayload? by lazy {
		// A null payload gives null, as does the MESSAGE type. Any other type runs Gson once, so
		// malformed JSON throws on first access.
		if (type != NotificationType.MESSAGE) payload?.let { p ->
			GsonProvider.get().fromJson(p, NotificationPayload::class.java)
		} else null
	}
}

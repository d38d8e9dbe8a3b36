/*
 * Holds the decoded notification payload; each field is null or its default when the JSON lacks
 * it.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build the object through the no-arg constructor and
 * keep those defaults for absent keys; each alternate also accepts the camelCase key.
 */
data class NotificationPayload(
	@SerializedName(value = "user_id", alternate = ["userId"])
	val userId: String? = null,
	@SerializedName(value = "original_message", alternate = ["originalMessage"])
	val originalMessage: String? = null,

	@SerializedName(value = "node_name", alternate = ["nodeName"])
	val nodeName: String? = null,
	@SerializedName(value = "node_id", alternate = ["nodeId"])
	val nodeId: String? = null,
	@SerializedName(value = "moderate_reason", alternate = ["moderateReason"])
	val moderateReason: Int? = -1,
	@SerializedName(value = "has_image", alternate = ["hasImage"])
	val hasImage: Boolean? = false,

	val avatar: String? = null,
	val username: String? = null,
	val name: String? = null,
	val message: String? = null,
	val comment: String? = null,
	val stickerName: String? = null,
	val title: String? = null,
	val content: String? = null,
)

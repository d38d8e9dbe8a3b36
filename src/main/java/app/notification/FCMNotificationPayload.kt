/*
 * Holds a push notification's fields as Gson reads them from snake_case keys. Title and body are
 * declared non-null and the rest are optional. Serializable lets the payload travel in an Intent
 * or Bundle.
 */
package app.notification

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FCMNotificationPayload(
        @SerializedName("title")
        val title: String,
        @SerializedName("body")
        val body: String,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("click_action")
        val clickAction: String?,
        @SerializedName("ref_id")
        val refId: String?,
        @SerializedName("node_id")
        val nodeId: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("topic_id")
        val topicId: String?
) : Serializable

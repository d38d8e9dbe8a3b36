/*
 * Turns incoming Firebase Cloud Messaging data messages into a system notification, and stores
 * refreshed push tokens on the core object. onNewToken only records the token. onMessageReceived
 * maps the data map onto FCMNotificationPayload and builds a click intent whose action and extras
 * depend on clickAction. It wraps that intent in a PendingIntent, optionally downloads a large
 * icon with Glide, creates the notification channel on Android O and later, and posts the
 * notification. Messages without a data payload are only logged.
 */
package cn.cyratia.mew.common.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.ExecutionException

import app.routing.GsonProvider

import app.notification.FCMNotificationPayload

class FCMService : FirebaseMessagingService() {

    private val tag = FCMService::class.java.simpleName

    /**
     * This will be triggered when a new token is generated.
     * @param token new generated token
     */
    override fun onNewToken(token: String) {
        // The token is kept on the shared core instance so other code can read the latest value,
        // and each refresh overwrites the previous one.
        CoreAccess.getCore().fcmToken = token
        Log.d(tag, "Refreshed token: $token")
    }

    /**
     * This will be triggered when a message is received by the app; a notification is built from
     * the data payload of the remoteMessage.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(tag, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(tag, "Data: ${remoteMessage.data}")
            // The data map is turned into JSON and parsed again so Gson can map its string keys
            // onto FCMNotificationPayload fields.
            val gson = GsonProvider.createBuilder()
            val jsonData = gson.toJson(remoteMessage.data)
            val data = GsonProvider.createBuilder().fromJson(jsonData, FCMNotificationPayload::class.java)
            var clickIntent: Intent
            // With a click action and a refId the intent is a bare ACTION_VIEW. Otherwise it opens
            // the app's launcher activity.
            if (data.clickAction != null && data.refId != null) {
                clickIntent = Intent(Intent.ACTION_VIEW)
            } else {
                clickIntent = packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
            }
            // CLEAR_TOP is added on both paths, so if the target activity is already in the task,
            // the activities above it are closed.
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Extras are attached only when both fields are present. An unrecognised clickAction
            // adds no extras but still becomes the intent's action below.
            if (data.clickAction != null && data.refId != null) {
                when (data.clickAction) {
                    "OPEN_DIRECT_CHAT" -> {
                        clickIntent.putExtra("intent_topic_id", data.refId)
                    }
                    "OPEN_THREAD" -> {
                        clickIntent.putExtra("intent_node_id", data.nodeId)
                        clickIntent.putExtra("intent_topic_id", data.topicId)
                        clickIntent.putExtra("intent_thread_id", data.refId)
                    }
                    "OPEN_NODE_CHAT" -> {
                        clickIntent.putExtra("intent_node_id", data.nodeId)
                        clickIntent.putExtra("intent_topic_id", data.refId)
                    }
                    "OPEN_THOUGHT" -> {
                        // For OPEN_THOUGHT the target is passed as a URL built from userId and
                        // refId rather than as separate ids.
                        clickIntent.putExtra("url", "https://community.example/${data.userId}/thoughts/${data.refId}")
                    }
                }
                // This replaces the ACTION_VIEW set above, so the intent carries the click action
                // string as its final action.
                clickIntent.action = data.clickAction
            }

            // Request code 0 is shared by every message, and FLAG_UPDATE_CURRENT makes the newest
            // extras replace those of an earlier pending intent with the same code. FLAG_ONE_SHOT
            // lets it fire once. Inside apply, this refers to the PendingIntent, which is why
            // setContentIntent(this) works.
            PendingIntent.getActivity(
                this,
                0 /* Request code */,
                clickIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            ).apply {
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this@FCMService, "mew_notification_channel")
                    .setSmallIcon(R.drawable.ic_mew)
                    .setContentTitle(data.title)
                    .setContentText(data.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(this)

                if (data.imageUrl != null) {
                    if (!data.imageUrl!!.isBlank()) {
                        val resourceFuture =
                            Glide.with(this@FCMService).asBitmap().load(data.imageUrl)
                                .placeholder(R.drawable.ic_mew).submit()
                        val resource = try {
                            // get() blocks until Glide finishes. A failed load is logged and the
                            // notification is posted without a large icon.
                            resourceFuture.get()
                        } catch (e: ExecutionException) {
                            Log.w(tag, "Image load failed", e)
                            null
                        }
                        if (resource != null) {
                            notificationBuilder.setLargeIcon(resource)
                        }
                    }
                }
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channelId = "mew_notification_channel"

                // Channels exist only from Android O. createNotificationChannel is called on each
                // message, and its id must match the one given to the builder above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        channelId,
                        "Mew",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }
                // The fixed id 0 means each new notification replaces the one shown before instead
                // of stacking.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
            }
            Log.d(tag, data.toString())
        }
    }
}

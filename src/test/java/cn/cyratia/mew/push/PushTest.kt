/*
 * Drives the push paths end to end: FCMService's token and message callbacks, the notification a
 * message posts, the intent tapping it sends, and MixPush's receiver for a vendor registration and
 * a click. Tokens are checked on the server with server.push().tokens, a map keyed by platform
 * name. Messages come from message(), which always adds a title and body. tapNotification expects
 * exactly one posted notification at each call, which the loop in eachFcmActionResolvesToItsScreen
 * also relies on across four messages.
 */
package cn.cyratia.mew.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.common.firebase.FCMService
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.auth.LoginActivity
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import com.google.firebase.messaging.RemoteMessage
import com.growingio.android.sdk.autoburry.VdsAgent
import com.mixpush.core.MixPushClient
import com.mixpush.core.MixPushMessage
import com.mixpush.core.MixPushPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * An FCM token and message (FCMService, as the manifest declares it), and
 * a vendor push registration and click (the receiver MewApplication hands to MixPush).
 */
@RunWith(AndroidJUnit4::class)
class PushTest : AppTestSupport() {
    /**
     * Lazy, so only tests that touch FCM create the service; create() runs its onCreate.
     */
    private val fcm: FCMService by lazy { Robolectric.buildService(FCMService::class.java).create().get() }
    /**
     * A getter, so each call asks the context again.
     */
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * mapOf keeps the last value for a repeated key, so a caller's title or body would replace the
     * defaults.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("title" to "Mew", "body" to "新消息", *data)).build()

    /** Taps the notification the last message made and returns the intent it starts. */
    private fun tapNotification(): Intent {
        // single() fails if no notification was posted or if more than one is present.
        val notification = shadowOf(notifications).allNotifications.single()
        assertEquals("mew_notification_channel", notification.channelId)
        assertEquals("新消息", shadowOf(notification).contentText)
        // Fires the PendingIntent as a tap would; the activity it starts is then taken from the
        // queue.
        notification.contentIntent.send()
        return nextStarted("the notification's screen")
    }

    @Test
    fun fcmTokenIsKeptAndSentWhenSigningIn() {
        val alice = server.accounts().create("alice", "13800000000", "secret1")
        // The token is stored in the core before anyone signs in; the later sign-in uploads it.
        fcm.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", CoreAccess.core.fcmToken)

        val login = open(LoginActivity::class.java)
        // Signs in through the real login screen, ticking the agreement box first as a user would.
        login.binding.cbAgree.performClick()
        login.binding.etAccount.editText.setText("alice")
        login.binding.etPassword.editText.setText("secret1")
        login.binding.tvLogin.performClick()
        nextStarted("the home screen")
        // The uploaded map must hold exactly one entry, under "firebase".
        assertEquals(mapOf("firebase" to "fcm-token-1"), server.push().tokens(alice.id))
    }

    @Test
    fun fcmMessageWithAnActionOpensItsScreen() {
        val alice = server.accounts().create("alice", "13800000000", "secret1")
        val thought = server.thoughts().create(alice, server.nodes().createNode(alice, "Garden", null).topics[0].id, "园子里的花", listOf(), listOf(), null)
        // ref_id names the thought and user_id its author; the thought URL is built from both.
        fcm.onMessageReceived(message("click_action" to "OPEN_THOUGHT", "ref_id" to thought.id, "user_id" to alice.id))
        val intent = tapNotification()
        assertEquals("OPEN_THOUGHT", intent.action)
        assertEquals("https://community.example/${alice.id}/thoughts/${thought.id}", intent.getStringExtra("url"))
        // The intent carries an action, not a class; resolveActivity finds the screen through the
        // manifest, and the class is then set explicitly so Robolectric can build it.
        val screen = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ThoughtDetailWebViewActivity::class.java.name, screen)
        val page = Robolectric.buildActivity(ThoughtDetailWebViewActivity::class.java, Intent(intent).setClassName(app, screen)).setup().get()
        idle()
        assertFalse(page.isFinishing)
        // The page loads from the server setting's host, and the stand-in serves the thought there.
        val loaded = shadowOf(page.binding.webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/"))
        assertTrue(URL(loaded).readText().contains("园子里的花"))
    }

    /** Each click action names the screen that reads its extras. */
    @Test
    fun eachFcmActionResolvesToItsScreen() {
        val screens = mapOf(
            "OPEN_DIRECT_CHAT" to DirectChatActivity::class.java,
            "OPEN_NODE_CHAT" to ObsaRixActivity::class.java,
            "OPEN_THREAD" to NodeThreadActivity::class.java,
            "OPEN_THOUGHT" to ThoughtDetailWebViewActivity::class.java,
        )
        for ((action, screen) in screens) {
            // Every action gets every id, so each screen finds the extras it reads; only the ones
            // that action uses are checked below.
            fcm.onMessageReceived(message("click_action" to action, "ref_id" to "7", "node_id" to "5", "topic_id" to "6", "user_id" to "9"))
            val intent = tapNotification()
            assertEquals(screen.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            // OPEN_DIRECT_CHAT has no branch, so only its resolved screen is checked.
            when (action) {
                "OPEN_NODE_CHAT" -> assertEquals("5", intent.getStringExtra(NodeActivity.INTENT_NODE_ID))
                "OPEN_THREAD" -> assertEquals("7", intent.getStringExtra(NodeThreadActivity.INTENT_THREAD_ID))
                "OPEN_THOUGHT" -> assertTrue(intent.getStringExtra("url")!!.endsWith("/9/thoughts/7"))
            }
        }
    }

    @Test
    fun fcmMessageWithoutAnActionOpensTheLauncher() {
        // With no click_action, the tap opens MainActivity by explicit component.
        fcm.onMessageReceived(message())
        val intent = tapNotification()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun vendorRegistrationUploadsTheTokenAndAClickOpensTheLink() {
        val alice = server.accounts().create("alice", "13800000000", "secret1")
        val node = server.nodes().createNode(alice, "Garden", null)
        // Signs in first so the vendor token has a user to be uploaded for.
        await { CoreAccess.core.userModule.repository.login("alice", null, "secret1", null, null) }
        val receiver = MixPushClient.getInstance().pushReceiver
        receiver.onRegisterSucceed(app, MixPushPlatform("mi", "mi-reg-1"))
        // The upload runs asynchronously, so the test polls until the "mi" entry holds the
        // registration id.
        waitFor("the vendor token upload") { server.push().tokens(alice.id)["mi"] == "mi-reg-1" }

        val link = "https://service.example/n/${node.id}"
        // The payload is JSON whose link field is the URL to route.
        receiver.onNotificationMessageClicked(app, MixPushMessage("Mew", "新消息", "{\"link\":\"$link\"}", "mi"))
        // The app opens, then the link's screen, from a coroutine: either may be started first.
        val started = mutableListOf<Intent>()
        // Each poll takes at most one started intent, so polling continues until both have been
        // collected.
        waitFor("the app and the linked node") { shadowOf(app).nextStartedActivity?.let { started += it }; started.size == 2 }
        assertEquals(setOf(MainActivity::class.java.name, NodeActivity::class.java.name), started.map { it.component!!.className }.toSet())
        val opened = started.single { it.component!!.className == NodeActivity::class.java.name }
        assertEquals(node.id, opened.getStringExtra(NodeActivity.INTENT_NODE_ID))
        // The click is also tracked as a noti_click event that names the link.
        assertTrue(VdsAgent.recentEvents().any { it.startsWith("track[noti_click") && it.contains(link) })
        val screen = Robolectric.buildActivity(NodeActivity::class.java, opened).setup().get()
        idle()
        assertFalse(screen.isFinishing)
    }
}

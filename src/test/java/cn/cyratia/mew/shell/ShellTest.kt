/*
 * Tests the Capacitor shell activity: which plugins its bridge registers and in what order, and
 * how two of them behave. UniPushPlugin keeps the events it sends to the page in its notified map,
 * keyed by event name, and the test reads that map after driving MixPush's receiver.
 * MewAlbumPlugin.save is first held until the write permission is granted, then refused for a
 * missing image and for a media folder blocked by a plain file.
 */
package cn.cyratia.mew.shell

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.MainActivity
import cn.cyratia.mew.media.MewAlbumPlugin
import cn.cyratia.mew.push.UniPushPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.community.firebaseanalytics.FirebaseAnalytics
import com.getcapacitor.community.media.MediaPlugin
import com.mixpush.core.MixPushClient
import com.mixpush.core.MixPushMessage
import com.mixpush.core.MixPushPlatform
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The Capacitor shell (cn.cyratia.mew.MainActivity) loads its plugins; the push
 * plugin hands registration and click events to the page, and the album plugin saves an image.
 */
@RunWith(AndroidJUnit4::class)
class ShellTest : AppTestSupport() {
    @Test
    fun shellLoadsItsPluginsAndHandsPushEventsToThePage() {
        // This MainActivity is the shell in cn.cyratia.mew, not the home screen in ui.home that a
        // push click starts later.
        val shell = open(MainActivity::class.java)
        val plugins = shell.bridge.plugins
        // Compared as a list, so the registration order counts as well as the set.
        assertEquals(listOf(UniPushPlugin::class.java, FirebaseAnalytics::class.java, MediaPlugin::class.java, MewAlbumPlugin::class.java),
            plugins.map { it.javaClass })
        val push = plugins.filterIsInstance<UniPushPlugin>().single()

        val register = PluginCall(JSObject())
        // register resolves at once; the registration itself arrives later through the receiver.
        push.register(register)
        assertTrue(register.resolved)
        val receiver = MixPushClient.getInstance().pushReceiver
        // The receiver is taken from MixPushClient, and its registration reaches the page as a
        // "registration" event carrying regId and platform.
        receiver.onRegisterSucceed(shell, MixPushPlatform("mi", "mi-reg-2"))
        assertEquals("mi-reg-2", push.notified["registration"]!!.getString("regId"))
        assertEquals("mi", push.notified["registration"]!!.getString("platform"))

        // One click both starts the app's home screen and sends the raw payload and the
        // description to the page as an "action" event.
        receiver.onNotificationMessageClicked(shell, MixPushMessage("Mew", "新消息", "{\"link\":\"/n/1\"}", "mi"))
        assertEquals(cn.cyratia.mew.ui.home.MainActivity::class.java.name, nextStarted("the app").component!!.className)
        assertEquals("{\"link\":\"/n/1\"}", push.notified["action"]!!.getString("payload"))
        assertEquals("新消息", push.notified["action"]!!.getString("description"))
    }

    @Test
    fun albumSaveDownloadsTheImageIntoPicturesMewAndScansIt() {
        // A device's shared storage; Robolectric has none until one is added.
        ShadowEnvironment.addExternalDir("sdcard")
        val shell = open(MainActivity::class.java)
        val album = shell.bridge.plugins.filterIsInstance<MewAlbumPlugin>().single()
        // An image the server serves; its bytes are compared with the saved file.
        val url = server.baseUrl() + "/stamps/like.png"
        val call = PluginCall(JSObject().put("url", url))
        album.save(call)
        // Without the storage permission the call waits for the user's answer, then saves.
        assertFalse(call.resolved)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Grants the permission in the shadow and then delivers the result to the activity, which
        // lets the held call go on and resolve.
        shell.onRequestPermissionsResult(1986, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(call.resolved)

        // The file lands in Mew under the first external media dir; single() also proves nothing
        // else was written there.
        val saved = File(app.externalMediaDirs[0], "Mew").listFiles()!!.single()
        assertTrue(saved.name, saved.name.startsWith("IMG_") && saved.name.endsWith(".png"))
        assertArrayEquals(URL(url).readBytes(), saved.readBytes())
        // The scanner broadcast must name the saved file's URI.
        val scan = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertEquals(Uri.fromFile(saved), scan.data)

        // A missing image is refused, and nothing more is saved.
        val missing = PluginCall(JSObject().put("url", server.baseUrl() + "/api/v1/media/missing.png"))
        album.save(missing)
        assertFalse(missing.resolved)
        // The folder still holds only the first file.
        assertEquals(listOf(saved), File(app.externalMediaDirs[0], "Mew").listFiles()!!.toList())

        // A folder that can't be made is refused too: here a file stands where the media folder goes.
        val media = app.externalMediaDirs[0]
        media.deleteRecursively()
        // A plain file now stands at the media dir path, so the Mew folder cannot be created; the
        // call fails with a generic RuntimeException message.
        media.writeText("")
        val noFolder = PluginCall(JSObject().put("url", url))
        album.save(noFolder)
        assertFalse(noFolder.resolved)
        assertEquals("RuntimeException occurred", noFolder.errorMessage)
    }
}

/*
 * Checks the app's cold start: the launch intent the package manager reports is opened, and the
 * first activity it starts must be WelcomeActivity. The test then opens that screen from the same
 * intent and checks that its enter button is showing. It draws the window into a bitmap and writes
 * it out as a PNG file.
 */
package cn.cyratia.mew

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.ui.auth.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, with the stand-in server running: the launcher activity, with no stored user,
 * opens the welcome screen. Leaves a screenshot of it in target/screenshots/welcome.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTestSupport() {
    @Test
    fun launcherWithoutStoredUserOpensWelcome() {
        open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

        val next = nextStarted()
        // The launcher activity does not show the welcome screen itself; it starts it, so the
        // started intent's class is checked before that screen is opened.
        assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
        val welcome = open(WelcomeActivity::class.java, next)

        assertTrue(welcome.findViewById<View>(R.id.btn_enter)!!.isShown)
        screenshot(welcome.window.decorView, "welcome")
    }

    private fun screenshot(view: View, name: String) {
        // Bitmap.createBitmap throws on a zero width or height; a view that has not been laid out
        // (0x0) still gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is missing.
        out.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored; use closes the stream even if
        // compress throws.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

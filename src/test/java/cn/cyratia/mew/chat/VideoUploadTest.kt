package cn.cyratia.mew.chat

import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityComposeBinding
import cn.cyratia.mew.thought.ThoughtTestSupport
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** Issue 15, job 6: a video is uploaded (its STS token, the uploader, POST by volc id); the composer is where the app picks one. */
@RunWith(AndroidJUnit4::class)
class VideoUploadTest : ThoughtTestSupport() {
    @Test
    fun aChosenVideoIsUploadedAndPublished() {
        signIn()
        val screen = openNode()
        var home: NodeHomeFragment? = null
        waitFor("the node home") { home = screen.allFragments().filterIsInstance<NodeHomeFragment>().firstOrNull { it.view != null }; home != null }
        home!!.binding!!.fabPublish.performClick()
        val compose = open<ThoughtComposeActivity>(nextStarted("the composer"))
        val b = compose.binding as ActivityComposeBinding
        b.clVideo.performClick()
        idle()
        // The video panel's preview opens the picker; the chosen file is uploaded at once.
        b.videoContainer.findViewById<android.view.View>(R.id.iv_video_preview)!!.performClick()
        val video = File(app.cacheDir, "cat.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = video.path; realPath = video.path }))
        waitFor("the publish button") { b.actionBar.btnSubmit.isEnabled }
        b.actionBar.btnSubmit.performClick()

        waitFor("the published thought") { server.thoughts().list { true }.isNotEmpty() }
        val media = server.thoughts().media(server.thoughts().list { true }.single().media.single())
        assertEquals("video", media["type"])
        val key = (media["url"] as String).substringAfterLast('/')
        assertArrayEquals(video.readBytes(), server.thoughts().uploaded(key))
    }
}

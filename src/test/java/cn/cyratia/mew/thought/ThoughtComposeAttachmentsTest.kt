/*
 * Opens the thought composer from the node home's publish button and exercises two attachment
 * kinds plus one option that is not offered. openComposer signs in, opens the node, keeps the
 * thought list fragment in a field and returns the composer with its binding. publishAndFind
 * submits, waits for the server to hold exactly one thought in the node's first topic, and waits
 * for that thought to head the saved list. The embed test also checks that a recreated composer
 * drops the link parser. The post test checks that no attachment type gets set.
 */
package cn.cyratia.mew.thought

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityComposeBinding
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.compose.CreateEmbedFragment
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A thought with a link made into an embed, or with a video, published from the node home; posts are not offered yet. */
@RunWith(AndroidJUnit4::class)
class ThoughtComposeAttachmentsTest : ThoughtTestSupport() {
    /**
     * Assigned by openComposer and read by publishAndFind, so openComposer must run first in each
     * test.
     */
    private lateinit var list: NodeThoughtListFragment

    private fun openComposer(): Pair<ThoughtComposeActivity, ActivityComposeBinding> {
        signIn()
        val screen = openNode()
        val home = waitForFragment<NodeHomeFragment>(screen)
        list = waitForFragment(screen)
        home.binding!!.fabPublish.performClick()
        val compose = open<ThoughtComposeActivity>(nextStarted("the composer"))
        return compose to compose.binding as ActivityComposeBinding
    }

    /**
     * Submit must already be enabled, and the server must hold only this one thought, since
     * single() throws otherwise.
     */
    private fun publishAndFind(compose: ThoughtComposeActivity, b: ActivityComposeBinding): standin.Thoughts.Thought {
        assertTrue(b.actionBar.btnSubmit.isEnabled)
        b.actionBar.btnSubmit.performClick()
        waitFor("the published thought") { server.thoughts().list { true }.isNotEmpty() }
        val thought = server.thoughts().list { true }.single()
        assertEquals(node.topics[0].id, thought.topicId)
        waitFor("the composer to close") { compose.isFinishing }
        waitFor("the new thought listed") { list.adapter.items.firstOrNull()?.id == thought.id }
        return thought
    }

    @Test
    fun aLinkIsParsedIntoAnEmbedAndPublished() {
        val (compose, b) = openComposer()
        b.clEmbed.performClick()
        idle()
        // Choosing the embed attachment before any link is parsed leaves submit disabled.
        assertFalse(b.actionBar.btnSubmit.isEnabled)
        b.linkContainer.findViewById<View>(R.id.rcl_link_selector)!!.performClick()
        idle()
        // The parser is a CreateEmbedFragment added to the composer; single() asserts that exactly
        // one is attached.
        val parser = compose.supportFragmentManager.fragments.filterIsInstance<CreateEmbedFragment>().single()
        parser.binding!!.linkInput.setText("https://example.org/cats")
        parser.binding!!.actionbar.barActionRightBtn.performClick()
        waitFor("the parsed link") { compose.viewModel.embed.value != null }
        waitFor("the parser to close") { compose.supportFragmentManager.fragments.none { it is CreateEmbedFragment } }
        // The embed card shows the link's host as its title and the full link beneath it.
        assertEquals("example.org", b.linkContainer.findViewById<TextView>(R.id.tv_link_title)!!.text.toString())
        assertEquals("https://example.org/cats", b.linkContainer.findViewById<TextView>(R.id.tv_link)!!.text.toString())

        val thought = publishAndFind(compose, b)
        // The published thought carries exactly the embed id that the composer's view model held.
        assertEquals(listOf(compose.viewModel.embed.value!!.id), thought.embeds)

        // Turned while the parser shows, a composer comes back without it.
        val again = Robolectric.buildActivity(ThoughtComposeActivity::class.java, compose.intent).setup()
        val b2 = again.get().binding as ActivityComposeBinding
        b2.clEmbed.performClick()
        idle()
        b2.linkContainer.findViewById<View>(R.id.rcl_link_selector)!!.performClick()
        idle()
        assertTrue(again.get().supportFragmentManager.fragments.any { it is CreateEmbedFragment })
        // recreate() acts like a configuration change such as a rotation; the parser fragment
        // shown before it must not be restored.
        again.recreate()
        idle()
        assertTrue(again.get().supportFragmentManager.fragments.none { it is CreateEmbedFragment })
    }

    @Test
    fun aVideoIsUploadedAndPublished() {
        val (compose, b) = openComposer()
        b.clVideo.performClick()
        idle()
        assertFalse(b.actionBar.btnSubmit.isEnabled)
        b.videoContainer.findViewById<View>(R.id.iv_video_preview)!!.performClick()
        // Ten bytes (0 to 9) give a file whose size the server should record as totalBytes 10.
        val video = File.createTempFile("cat", ".mp4").apply { writeBytes(ByteArray(10) { it.toByte() }) }
        // The picker's result listener is called directly instead of going through the picker's
        // screens; path and realPath both point at the temp file.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = video.path; realPath = video.path }))
        idle()
        // Once a video is chosen, the hint in the video card is hidden.
        assertEquals(View.GONE, b.videoContainer.findViewById<View>(R.id.tv_hint)!!.visibility)

        val thought = publishAndFind(compose, b)
        val media = server.thoughts().media(thought.media.single())
        assertEquals("video", media["type"])
        assertEquals(10, (media["totalBytes"] as Number).toInt())
    }

    /** The code offers long posts as a feature to come: the post button says so and attaches nothing. */
    @Test
    fun thePostButtonSaysPostsAreNotAvailableYet() {
        val (compose, b) = openComposer()
        b.clPost.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("该功能尚未开发完成，请等待开发完成后再尝试吧"))
        // The attachment type stays null, so the post button attached nothing.
        assertEquals(null, compose.viewModel.attachmentType.value)
    }
}

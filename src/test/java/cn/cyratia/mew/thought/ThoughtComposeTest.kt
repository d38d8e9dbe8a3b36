/*
 * Adds a second topic before each test, then writes a thought from the node home. The test picks
 * the destination type and that topic, types text, attaches an image, removes it and attaches it
 * again, and publishes. Checks follow the result to the server (text, topic, media size) and back
 * to the node's thought list, whose first item must become the new thought.
 */
package cn.cyratia.mew.thought

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.ActivityComposeBinding
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** Writing a thought with an image to a chosen topic from the node home; an empty one can't be sent. */
@RunWith(AndroidJUnit4::class)
class ThoughtComposeTest : ThoughtTestSupport() {
    /**
     * Runs before each test; the added topic becomes node.topics[1], which the published thought's
     * topic is checked against.
     */
    @Before
    fun secondTopic() {
        server.nodes().addTopic(node, me, "闲聊")
    }

    @Test
    fun aThoughtWithAnImageIsPublishedToTheNodeAndListed() {
        signIn()
        val screen = openNode()
        val home = waitForFragment<NodeHomeFragment>(screen)
        val list = waitForFragment<NodeThoughtListFragment>(screen)
        home.binding!!.fabPublish.performClick()
        val compose = open<ThoughtComposeActivity>(nextStarted("the composer"))
        val b = compose.binding as ActivityComposeBinding
        // an empty thought can't be sent
        assertFalse(b.actionBar.btnSubmit.isEnabled)
        // to a topic: the destination type, then the topic among my nodes'
        b.clTopicSelector.performClick()
        // The type dialog opens first; tapping its topic row leads on to the topic selector
        // dialog.
        compose.typeSelectDialog.findViewById<View>(R.id.cl_topic).performClick()
        idle()
        val topics = compose.topicSelectorDialog.recyclerView
        // The row is located by topic name in the adapter data rather than by a fixed position;
        // indexOfFirst gives -1 when no row matches.
        val row = compose.topicSelectorDialog.topicAdapter.data.indexOfFirst { it.topic?.name == "闲聊" }
        topics.row(row).performClick()
        idle()
        assertEquals("闲聊", b.tvTopicName.text.toString())

        b.etThought.setText("看我的猫")
        b.clImage.performClick()
        idle()
        // The last child of the image container is tapped as the tile that opens the picker.
        b.imageContainer.getChildAt(b.imageContainer.childCount - 1).performClick()
        val image = File.createTempFile("cat", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = image.path; realPath = image.path }))
        // Waits until the view model lists one uploaded media id, meaning the upload finished.
        waitFor("the upload") { compose.viewModel.uploadedMediaIds.value!!.size == 1 }
        // Removing the only image drops the image attachment, and the image can be picked again.
        b.imageContainer.getChildAt(0).findViewById<View>(R.id.iv_delete)!!.performClick()
        idle()
        assertEquals(null, compose.viewModel.attachmentType.value)
        assertEquals(0, b.imageContainer.childCount)
        b.clImage.performClick()
        idle()
        b.imageContainer.getChildAt(b.imageContainer.childCount - 1).performClick()
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = image.path; realPath = image.path }))
        waitFor("the upload") { compose.viewModel.uploadedMediaIds.value!!.size == 1 }
        // With text and an uploaded image present, submit becomes enabled.
        assertTrue(b.actionBar.btnSubmit.isEnabled)
        b.actionBar.btnSubmit.performClick()

        waitFor("the published thought") { server.thoughts().list { true }.isNotEmpty() }
        val thought = server.thoughts().list { true }.single()
        assertEquals("看我的猫", thought.status)
        assertEquals(node.topics[1].id, thought.topicId)
        // The four bytes written to the temp file come back from the server as totalBytes 4.
        assertEquals(4, (server.thoughts().media(thought.media.single())["totalBytes"] as Number).toInt())
        waitFor("the composer to close") { compose.isFinishing }
        waitFor("the new thought listed") { list.adapter.items.firstOrNull()?.id == thought.id }
    }
}

package cn.cyratia.mew.thought

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.actions.startFirstLogin
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.databinding.ActivityComposeBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.ss.ttuploader.TTUploadEndpoint
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import cn.cyratia.mew.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.Account
import standin.Nodes
import java.io.File

/** Issue 14, job 3: writing a thought from the node home. */
@RunWith(AndroidJUnit4::class)
class ThoughtComposeTest : AppTestSupport() {
    private lateinit var me: Account
    private lateinit var node: Nodes.Node

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        node = server.nodes().createNode(me, "Cats", null)
        server.nodes().addTopic(node, me, "闲聊")
        TTUploadEndpoint.url = server.baseUrl() + "/uploads"
    }

    private fun signIn() {
        val repository = CoreAccess.core.userModule.repository
        await { repository.login(me.username, null, "secret1", null, null) }
        repository.loginJob = repository.scope.async { startFirstLogin(repository) }
        waitFor("the sign-in") { repository.loginJob!!.isCompleted }
        // home lists my nodes, which the topic selector offers
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        waitFor("my nodes") { CoreAccess.core.nodeIds.getItems.isNotEmpty() }
    }

    private fun FragmentActivity.allFragments(): List<Fragment> {
        fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
        return supportFragmentManager.fragments.flatMap { it.tree() }
    }

    private inline fun <reified F : Fragment> waitForFragment(screen: FragmentActivity): F {
        var found: F? = null
        waitFor("the ${F::class.simpleName}") {
            found = screen.allFragments().filterIsInstance<F>().firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    @Test
    fun aThoughtWithAnImageIsPublishedToTheNodeAndListed() {
        signIn()
        val screen = open<NodeActivity>(NodeActivity.newIntent(app, node.id))
        val home = waitForFragment<NodeHomeFragment>(screen)
        val list = waitForFragment<NodeThoughtListFragment>(screen)
        home.binding!!.fabPublish.performClick()
        val compose = open<ThoughtComposeActivity>(nextStarted("the composer"))
        val b = compose.binding as ActivityComposeBinding
        // an empty thought can't be sent
        assertFalse(b.actionBar.btnSubmit.isEnabled)
        // to a topic: the destination type, then the topic among my nodes'
        b.clTopicSelector.performClick()
        compose.typeSelectDialog.findViewById<View>(R.id.cl_topic).performClick()
        idle()
        val topics = compose.topicSelectorDialog.recyclerView
        val row = compose.topicSelectorDialog.topicAdapter.data.indexOfFirst { it.topic?.name == "闲聊" }
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        topics.layout(0, 0, 1080, 1920)
        topics.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        assertEquals("闲聊", b.tvTopicName.text.toString())

        b.etThought.setText("看我的猫")
        b.clImage.performClick()
        idle()
        b.imageContainer.getChildAt(b.imageContainer.childCount - 1).performClick()
        val image = File.createTempFile("cat", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = image.path; realPath = image.path }))
        waitFor("the upload") { compose.viewModel.uploadedMediaIds.value!!.size == 1 }
        assertTrue(b.actionBar.btnSubmit.isEnabled)
        b.actionBar.btnSubmit.performClick()

        waitFor("the published thought") { server.thoughts().list { true }.isNotEmpty() }
        val thought = server.thoughts().list { true }.single()
        assertEquals("看我的猫", thought.status)
        assertEquals(node.topics[1].id, thought.topicId)
        assertEquals(4, (server.thoughts().media(thought.media.single())["totalBytes"] as Number).toInt())
        waitFor("the composer to close") { compose.isFinishing }
        waitFor("the new thought listed") { list.adapter.items.firstOrNull()?.id == thought.id }
    }
}

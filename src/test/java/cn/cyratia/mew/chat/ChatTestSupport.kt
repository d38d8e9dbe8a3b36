package cn.cyratia.mew.chat

import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import com.google.gson.JsonObject
import org.junit.Before
import standin.Account
import standin.Nodes

/** The topic chat tests' seed: me and another member of a node, its first topic's messages and chat. */
abstract class ChatTestSupport : AppTestSupport() {
    protected lateinit var me: Account
    protected lateinit var other: Account
    protected lateinit var node: Nodes.Node

    @Before
    fun seed() {
        me = server.accounts().create("user1", "13800000001", "secret1")
        other = server.accounts().create("user2", "13800000002", "secret2")
        node = server.nodes().createNode(other, "Tabbies", null)
        server.nodes().join(me, node)
    }

    /** A message of the topic sent through the stand-in, a reply in replyTo's thread when given. */
    protected fun say(author: Account, text: String, replyTo: String? = null) =
        server.chat().send(author, node.topics[0].id, JsonObject().apply {
            addProperty("content", text)
            addProperty("reply_to_message_id", replyTo)
        })

    /** Signs in (the socket follows the user's nodes) and opens the topic's chat from the node screen. */
    protected fun openChat(): ObsaRixFragment {
        signIn(me)
        val nodeScreen = open<NodeActivity>(NodeActivity.createIntent(app, node.id))
        waitFor("the node's topics") { nodeScreen.viewModel.nodeData.value?.topics?.isNotEmpty() == true }
        waitFor("the socket to follow the node") { server.realtime().clientsOf(me.id).any { node.id in it.follows() } }
        val bar = (nodeScreen.binding as ActivityNodeBinding).tlNodeTabBar
        (0 until bar.tabCount).map { bar.getTabAt(it)!! }.first { it.tag == "5" }.select()
        val chatScreen = open<ObsaRixActivity>(nextStarted("the chat"))
        waitFor("the chat page") { chatScreen.supportFragmentManager.fragments.isNotEmpty() }
        return chatScreen.supportFragmentManager.fragments[0] as ObsaRixFragment
    }
}

package cn.cyratia.mew.ui.node.thread

import androidx.lifecycle.b0_2
import androidx.lifecycle.switchMap
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.ui.chat.ChatViewModel
import app.functional.None
import app.functional.Option

/**
 * ViewModel for a node's thread screen.
 */
class NodeThreadViewModel(val nodeId: String) : ChatViewModel() {

    companion object {
        const val INITIAL_FLAGS = 0
    }
    private val coreLazy = lazy { CoreAccess.getCore().getZone(nodeId) }

    val core: NodeZone by coreLazy

    /** The thread's pages and their objects (its root message, users, media) go to the node's cache. */
    override val entryCache get() = core

    /**
     * None means the next message is not a reply.
     */
    var replyTarget: Option<String> = None

    /** The thread's root message, followed in the node's cache by the thread id. */
    val rootMessage = guildIdLiveData.switchMap { core.messages.observe(it ?: "") }

    val threadMessages = b0_2.b(channelIdLiveData) {
        it
    }

    val threadStamps = b0_2.b(guildIdLiveData) {
        it
    }

    init {
        b0_2.b(channelIdLiveData) {
            it
        }
    }

    /**
     * Reading core here resolves the lazy zone during construction.
     */
    val sendPermission = core.observePermission(Permissions.Flag.SEND_MESSAGE)

}

/*
 * Applies socket events to the shared core state. removeNode clears one node from every store it
 * appears in. parseMessage decodes a message, acknowledges it when it is the user's own, and then
 * either refreshes its direct conversation or loads the author's direct. parseTyping records a
 * timed typing entry in the session store.
 */
package app.actions

import app.ack.Ack
import app.ack.TimedTyping
import app.routing.GsonProvider
import app.routing.MapRemoveKey
import app.services.CurrentUserCheck
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Typing
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.core.models.getMemberId
import cn.cyratia.mew.core.models.getUser
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Date

class SocketActions {
    /**
     * Read through CoreAccess.get() on each access rather than stored in a field.
     */
    private val core get() = CoreAccess.get()

    fun removeNode(nodeId: String) {
        // Unknown node ids return early, so nothing else is touched.
        core.nodes[nodeId] ?: return
        core.nodeCache.remove(nodeId)

        // Membership removal needs the current user id; with no signed-in user that step is
        // skipped.
        core.currentUserId()
            ?.let {
                core.members.remove(getMemberId(nodeId, it))
            }


        core.nodes.remove(nodeId)
        core.channels.remove(nodeId)

        core.liveList.update(MapRemoveKey(nodeId))
        core.topics.update(TopicRemover(nodeId))
    }

    fun parseMessage(element: JsonElement): Message? {
        val message = GsonProvider.gson.fromJson(element, Message::class.java)
        if (message != null) {
            // Messages authored by the current user are acknowledged right away.
            if (CurrentUserCheck.isCurrentUser(message.authorId)) {
                core.acks.sendImmediately(Ack(message.topicId, message.id), false)
            }
            core.directStore.findDirect(message.topicId)?.apply {
                val direct = this
                // The direct update and the read marking are launched on the main scope, so
                // parseMessage returns before they finish.
                MainScope().launch {
                    core.directStore.putDirect(direct.copy(lastMessages = listOf(message)))
                    core.unreadTopics.markRead(message.topicId, message.id)
                }
            } ?: run {
                // Without member data in the payload, load the author's info in the background
                if (message.objects?.members.isNullOrEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        core.dataSource.directActions.getDirect(message.authorId)
                    }
                }
            }
        }
        return message
    }

    fun parseTyping(element: JsonElement): Typing {
        val typing = GsonProvider.gson.fromJson(element, Typing::class.java)
        // When the payload has no embedded user, the user is looked up by userId.
        val user = typing.user?:typing.userId?.getUser()
        // Avatar media comes from the payload's media map first, then from a lookup by the avatar
        // id.
        val media = user?.avatar?.let { id -> typing.objects?.media?.get(id) ?: id.getMedia() }

        core.sessionStore.add(
            TimedTyping(
                typing.topicId,
                typing.userId ?: typing.user?.id ?: "",
                typing.timestamp,
                Date(),
                user?.let { TimedTyping.TypingUser(it.username, it.name, media) }
            )
        )
        return typing
    }

}

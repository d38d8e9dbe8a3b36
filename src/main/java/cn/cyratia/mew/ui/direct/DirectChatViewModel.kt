package cn.cyratia.mew.ui.direct

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.direct.list.DirectParameters
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.withIOThenMainStored
import cn.cyratia.mew.ui.chat.ChatViewModel
import app.chat.ReactionDiff
import cn.cyratia.mew.core.models.User
import socket.Service

class DirectChatViewModel(params: DirectParameters) : ChatViewModel() {

    /**
     * topicId wins when both ids are set. When neither is set, construction throws.
     */
    init {
        // Open the direct channel by its topic id, or look it up by the peer's user id
        when {
            params.topicId != null -> {
                val topicID = params.topicId
                setInputText(topicID)
                val direct = CoreAccess.instance().directStore.findDirect(topicID)
                // A cache hit skips all fetching. A miss loads the direct, then its peer user if
                // it has one.
                if (direct == null) {
                    runMain {
                        val directDao = CoreAccess.instance().directStore
                        val d = withIOThenMainStored(
                            { Service.directApi.directByTopicId(topicID) },
                            { directDao.putDirect(it) }
                        )
                        val peerId = d.peerId
                        if (peerId != null) {
                            val userDao = CoreAccess.instance().repositories.userActions
                            userDao.getUser(peerId)
                        }
                    }
                }
            }
            params.userId != null -> {
                // Linear scan of every cached direct for one whose peer is this user.
                val foundDirect = CoreAccess.instance().directStore.topics.value.orEmpty().values.find {
                    it.peerId == params.userId
                }
                if (foundDirect == null) {
                    runMain {
                        val directDao = CoreAccess.instance().repositories.directActions
                        val d = directDao.getDirect(params.userId)
                        CoreAccess.instance().directStore.putDirect(d)
                        // inputText is set only after the fetch returns.
                        setInputText(d.id)
                    }
                } else {
                    setInputText(foundDirect.id)
                }
                // The peer user is loaded whether or not the direct was cached.
                runMain {
                    val userDao = CoreAccess.instance().repositories.userActions
                    userDao.getUser(params.userId)
                }
            }
            else -> throw IllegalArgumentException("Must have at least one of the userId and topicId")
        }
    }

    /**
     * Maps the current channel id to its Direct, or null.
     */
    val mappedData =
        channelIdLiveData.switchMap { id -> CoreAccess.instance().directStore.topics.map { it[id ?: ""] } }

    /**
     * The peer user of the current Direct, from the user cache.
     */
    val displayData = mappedData.switchMap { CoreAccess.instance().users.observe(it?.peerId ?: "") }

    val direct get() = mappedData
    val peer get() = displayData

    /**
     * True while either side blocks the other; the block button follows it.
     */
    val blocked = displayData.map { user: User? -> user?.isBlock == true }

    /**
     * Set when newer messages wait below the visible part of the list; cleared once the bottom shows.
     */
    val hasNewMessages = MutableLiveData(false)

    fun setHasNewMessages(value: Boolean) {
        hasNewMessages.value = value
    }

    /**
     * Sends text, or with reactionId a stamp, into the current direct topic.
     */
    suspend fun sendRequest(text: String? = null, reactionId: String? = null) =
        createMessage(content = text, stamp = reactionId)

    /**
     * Tells the server the user is typing in the current topic, at most once per 5 s.
     */
    fun notifyInputChanged() {
        channelIdLiveData.value?.let { CoreAccess.instance().sessionStore.send(it) }
    }

    /**
     * Keeps the cached message in step with a reaction the list changed: the entry for that stamp
     * takes the new count, a new stamp is appended, and an entry that drops to 0 is removed.
     */
    fun updateReaction(diff: ReactionDiff) {
        val (reaction, item) = when (diff) {
            is ReactionDiff.Add -> diff.newReaction to diff.item
            is ReactionDiff.Remove -> diff.newReaction to diff.item
        }
        val message = item.message
        val reactions = if (message.reactions.any { it.stamp == reaction.stamp }) {
            message.reactions.map { if (it.stamp == reaction.stamp) reaction else it }
        } else {
            message.reactions + reaction
        }
        CoreAccess.instance().messages.put(message.id, message.copy(reactions = reactions.filter { it.count > 0 }))
    }
}

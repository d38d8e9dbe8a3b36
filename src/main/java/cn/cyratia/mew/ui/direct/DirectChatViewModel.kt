package cn.cyratia.mew.ui.direct

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import app.direct.list.DirectParameters
import app.callback.SwitchFunction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.withIOThenMainStored
import cn.cyratia.mew.ui.chat.ChatViewModel
import app.actions.GetDirectByTopicIdCoroutine
import app.actions.SingleDirectRef
import app.services.TaggedCallbacks

class DirectChatViewModel(params: DirectParameters) : ChatViewModel() {

    /**
     * topicId wins when both ids are set. When neither is set, construction throws.
     */
    init {
        // Open the direct channel by its topic id, or look it up by the peer's user id
        when {
            params.topicId != null -> {
                val topicID = params.topicId
                inputText = topicID
                val direct = CoreAccess.instance().directCache.find(topicID)
                // A cache hit skips all fetching. A miss loads the direct, then its peer user if
                // it has one.
                if (direct == null) {
                    runMain {
                        val directDao = CoreAccess.instance().repositories.directs
                        val d = withIOThenMainStored(
                            GetDirectByTopicIdCoroutine(topicID, null),
                            SingleDirectRef(directDao)
                        )
                        val peerId = d.peerId
                        if (peerId != null) {
                            val userDao = CoreAccess.instance().repositories.users
                            userDao.getUser(peerId)
                        }
                    }
                }
            }
            params.userId != null -> {
                // Linear scan of every cached direct for one whose peer is this user.
                val foundDirect = CoreAccess.instance().directCache.all().values.find {
                    it.peerId == params.userId
                }
                if (foundDirect == null) {
                    runMain {
                        val directDao = CoreAccess.instance().repositories.directs
                        val d = directDao.getDirect(params.userId)
                        // inputText is set only after the fetch returns.
                        inputText = d.id
                    }
                } else {
                    inputText = foundDirect.id
                }
                // The peer user is loaded whether or not the direct was cached.
                runMain {
                    val userDao = CoreAccess.instance().repositories.users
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
        Transformations.c(channelIdLiveData, SwitchFunction.DIRECT_BY_CHANNEL) as MediatorLiveData<Direct?>

    val displayData = Transformations.c(mappedData, TaggedCallbacks.DIRECT_NAME) as MediatorLiveData<String?>
}

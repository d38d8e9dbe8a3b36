/*
 * Backs a node chat screen: it keeps a paged, deduplicated list of thread replies for the selected
 * topic, and exposes topic, typing, permission and reconnect state as LiveData. getNextThreads
 * loads pages from the messages service, and applyResponse replaces or merges them into threads. A
 * background task collects MESSAGE_UPDATE events, caches their objects on the node and re-emits
 * them through messageEvents, which feeds updatedMessageId.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.asLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.obsarix.ThreadReply
import socket.NetworkException
import socket.EventType
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.unwrap
import cn.cyratia.mew.core.network.api.MessageApi
import cn.cyratia.mew.ui.chat.ChatViewModel
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.functional.None
import app.functional.Option
import repository.MessageEvent

class ObsaRixViewModel(val nodeId: String) : ChatViewModel() {
    val threads = SnapshotStateList<ThreadReply>()

    /**
     * Some holds the id of a message that the next sticker replies to; StickerSendCoroutine reads
     * it.
     */
    var pendingSticker: Option<String> = None

    /**
     * Resolved on the first node() call. canSendMessage calls node() in its initializer, so the
     * zone lookup happens while the model is built.
     */
    val nodeLazy = lazy {
        CoreAccess.getCore().getZone(nodeId)
    }

    /**
     * A null channel id gives a null topic.
     */
    val currentTopic = channelIdLiveData.map { id ->
        id?.let { node().topics.get(it) }
    }

    /**
     * getNextThreads sets this with compareAndSet and clears it afterwards, so a second call made
     * while one is running returns at once.
     */
    val isFetching = MutableStateFlow(false)

    val messageEvents = MutableSharedFlow<MessageEvent>()

    /** Ids of messages the server changed, for the list to redraw them. */
    val updatedMessageId = messageEvents.filterIsInstance<MessageEvent.Updated>()
        .map { it.message.id }.asLiveData()

    /** Fires each time the socket connects again, since messages may have been missed meanwhile. */
    val reloadEvent = CoreAccess.getCore().socket.connectionState.asFlow().drop(1)
        .filter { it == socket.SocketConnectionState.CONNECTED }.asLiveData()

    /** Who is typing in the current topic. */
    val typingUsers = channelIdLiveData.switchMap { id ->
        val timer = CoreAccess.getCore().sessionStore
        // onStart emits an empty mutation for this topic, so the map runs once right away and the
        // current typers appear before any change arrives. A null id is looked up as an empty
        // topic id.
        timer.mutations.filter { it.topicId == id }.onStart { emit(app.ack.TypingMutation(id ?: "", listOf(), listOf())) }
            .map { timer.typers(id ?: "") }.asLiveData()
    }

    // Set once the server returned fewer threads than a full page.
    val reachedLastThreadPage = MutableStateFlow(false)

    init {
        channelIdLiveData.map { _ ->
            threads.clear()
            reachedLastThreadPage.value = false
        }
    }

    val canSendMessage = node().observePermission(Permissions.Flag.SEND_MESSAGE)

    init {
        // This block sits after all the properties above, so both tasks see them initialized.
        coroutineScope.launch(block = fetchThreadsTask())
        coroutineScope.launch(block = messageUpdateTask())
    }

    /**
     * Caches the message's objects on the node before emitting Updated, so collectors of
     * messageEvents can find them in the node cache.
     */
    class MessageCollector(private val model: ObsaRixViewModel) : FlowCollector<Message> {
        override suspend fun emit(value: Message) {
            model.node().cacheObjects(value.objects)
            model.messageEvents.emit(MessageEvent.Updated(value))
        }
    }

    private fun fetchThreadsTask(): suspend CoroutineScope.() -> Unit = {
        try {
            getNextThreads(true)
        } catch (e: NetworkException) {
            LogUtils.d("fetch threads failed $e")
        }
    }

    private fun messageUpdateTask(): suspend CoroutineScope.() -> Unit = {
        val collector = MessageCollector(this@ObsaRixViewModel)
        CoreAccess.getCore().eventBus.dispatchEventFlow<Any?>(EventType.MESSAGE_UPDATE)
            .filterIsInstance<Message>()
            .collect(collector)
    }

    class ReplyTimeComparator : Comparator<ThreadReply> {
        override fun compare(o: ThreadReply, o1: ThreadReply): Int {
            // The arguments are swapped, so larger firstBeReplied values sort first: 30, 10, 20
            // come out as 30, 20, 10.
            return compareValues(o1.subject.firstBeReplied, o.subject.firstBeReplied)
        }

    }

    suspend fun getNextThreads(refresh: Boolean) {
        if (!isFetching.compareAndSet(false, true))
            return
        // The next page starts from the last thread's firstBeReplied. A refresh or an empty list
        // sends null, which asks for the first page.
        val fromId =
            if (refresh) null
            else threads.lastOrNull()?.subject?.firstBeReplied
        // A first-page load clears the last-page flag. A later page is skipped once the last page
        // was reached, and isFetching must be released by hand here because this return is outside
        // the try.
        if (fromId == null)
            reachedLastThreadPage.value = false
        else if (reachedLastThreadPage.value) {
            isFetching.value = false
            return
        }
        try {
            // With no channel selected nothing loads, and the finally block still clears
            // isFetching.
            val id = channelIdLiveData.value ?: return
            val res = CoreAccess.getCore().services.messages.getMessages(node(), id, fromId, threadsOnly = true)
            applyResponse(res, refresh)
        } catch (e: CancellationException) {
        } catch (ex: Throwable) {
            LogUtils.e("fetch thread failed. ", ex)
        } finally {
            isFetching.value = false
        }
    }

    private fun applyResponse(res: MessageApi.MessagesResponse, refresh: Boolean) {
        if (!res.entries.isNullOrEmpty()) {
            // Reply messages are taken from the node cache, and uncached reply ids are left out,
            // while the reply count still comes from the server.
            val targetThreadRoots = res.entries.map { thought ->
                val replyMessageSnowflakes = thought.replyMessages
                val replyMessages = replyMessageSnowflakes
                    .mapNotNull { node().messages.get(it) }
                ThreadReply(thought, replyMessages, thought.replyMessageCount)
            }
            if (refresh) {
                threads.clear()
                // A refresh keeps the server order and the first copy of each thread id.
                threads.addAll(targetThreadRoots.distinctBy { it.subject.id })
            } else {
                // A later page merges old and new threads and keeps the existing copy when an id
                // repeats, then sorts them by ReplyTimeComparator.
                val mergedData = (threads + targetThreadRoots)
                    .distinctBy { it.subject.id }
                    .sortedWith(ReplyTimeComparator())
                threads.clear()
                threads.addAll(mergedData)
            }
        }
        // A page of fewer than 50 entries, including an empty page, marks the end.
        if (res.entries.size < 50) {
            reachedLastThreadPage.value = true
        }
    }

    override fun markRead(clear: Boolean) {
        val last = messageListLiveData.value!!
        val recentMessageTimestampValue =
            last.lastOrNull { !it.isNodeCardPlaceholder }?.id?.unwrap?.timestamp
        val topic = currentTopic.value
        // Prefers the ack that ackTimer holds for this topic and falls back to the topic's own
        // ack.
        val recentInternalMessageTimestamp = topic?.id?.let { topicId ->
            val latestMessage = CoreAccess.getCore().ackTimer.acks[topicId]
            val unwrapped = latestMessage?.ack?.unwrap
            if (unwrapped != null) unwrapped.timestamp
            else currentTopic.value?.ack?.unwrap?.timestamp
        }
        // The base markRead is skipped when the ack is already later: a message at 100 with an ack
        // at 120 returns here. If either value is unknown, the base call runs.
        if ((recentInternalMessageTimestamp != null) && (recentMessageTimestampValue != null) && recentMessageTimestampValue < recentInternalMessageTimestamp) {
            return
        }
        super.markRead(clear)
    }

    fun node() = nodeLazy.value

    /** Tells the topic that the user is typing; the typing timer sends at most one notice per 5 seconds. */
    fun onInputChanged() {
        channelIdLiveData.value?.let { CoreAccess.getCore().sessionStore.send(it) }
    }

    override fun setInputText(message: String?): Boolean {
        val result = super.setInputText(message)
        reachedLastThreadPage.value = false
        return result
    }
}

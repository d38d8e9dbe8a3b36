/*
 * Keeps the rows of one chat topic for a list view and keeps them in step with the server. Rows
 * arrive from paged repository fetches (older history at the top, newer messages at the bottom, or
 * a window around one message), from socket events for created, deleted and engaged messages, and
 * from pending copies added while a send is in flight. Every change to the messages adapter is
 * followed by one MessageDiff on actionChannel giving the positions touched. Each fetched or
 * created message is scanned for node links, which add placeholder card rows right after it.
 * Fetches and event filters read the channel id from channelIdLiveData, which setInputText writes,
 * so it must be set first.
 */
package cn.cyratia.mew.ui.chat

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.core.models.SendingState
import cn.cyratia.mew.core.models.nextSnowflake
import app.ack.MessageSendingPayload as MessageBody
import app.ack.Ack
import app.ack.MessageSendingCancelledException as SendRejectedException
import cn.cyratia.mew.core.models.Stamp as StampItem
import cn.cyratia.mew.core.models.MessageEngagement
import cn.cyratia.mew.core.models.Reaction
import app.functional.Some
import app.parcel.extractUrls
import app.routing.RoutingUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import messaging.ChatState
import app.chat.ReactionDiff
import app.chat.MessageDiff
import socket.NetworkException as ConnectionException
import socket.EventType as SocketEvent
import app.profile.SnackbarMessage
import app.profile.SnackbarVariant
import app.routing.ObservableListAdapter
import app.util.dpToPx
import java.util.Date

open class ChatViewModel :
    BaseViewModel() {

    companion object {
        /** Report target type of a chat message (a thought's is 3). */
        const val REPORT_TYPE_MESSAGE = 4
    }

    data class UnreadMessagesStateHolder(
        val currentUnreadMessages: Set<String>,
        val allRecordedUnreadMessages: Set<String>
    )

    var atIntermediatePosition: Boolean = false

    val stateChannel = MutableStateFlow(ChatState.INITIAL)
    val stateFlow: StateFlow<ChatState> = stateChannel

    val unreadState =
        UnreadMessagesStateHolder(HashSet<String>(), HashSet<String>())

    /**
     * Four collectors start at construction and run for the life of coroutineScope. Each reads
     * channelIdLiveData.value when an event arrives, so switching channel needs no relaunch.
     * Delete events are not filtered by topic: a matching id is removed wherever it sits in the
     * list.
     */
    init {
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .dispatchEventFlow<Message?>(SocketEvent.MESSAGE_CREATE)
                .collect { if (it != null && it.topicId == channelIdLiveData.value) onMessageCreated(it) }
        }
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .dispatchEventFlow<Message?>(SocketEvent.MESSAGE_DELETE)
                .collect { deleted -> if (deleted != null) removeFirstMatching { it.id == deleted.id } }
        }
        // Any change to the stamp set refills stampListsLiveData.
        coroutineScope.launch {
            CoreAccess.get()
                .stamps
                .liveData
                .asFlow()
                .collect { loadStamps() }
        }
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .dispatchEventFlow<MessageEngagement?>(SocketEvent.MESSAGE_ENGAGEMENT)
                .collect { if (it != null && it.topicId == channelIdLiveData.value) onEngagement(it) }
        }
    }

    val requestChannel = MutableSharedFlow<Any>()
    val requestFlow: SharedFlow<Any> = requestChannel
    val pendingBuffer = ArrayList<app.obsarix.StampAction>()
    val reactionChannel = MutableSharedFlow<app.obsarix.StampAction>()
    val reactionEvents: SharedFlow<app.obsarix.StampAction> = reactionChannel
    /**
     * Each change to messages is followed by one diff with the positions it touched, e.g.
     * Insert(index, count), so a listener can move rows without diffing. With no replay or buffer,
     * emit suspends until every collector takes the diff, and a diff sent while nothing collects
     * is lost.
     */
    val actionChannel = MutableSharedFlow<MessageDiff>()
    val actionFlow: SharedFlow<MessageDiff> = actionChannel.asSharedFlow()
    val loadingLiveData = MutableLiveData<Boolean>(false)
    /**
     * Started eagerly with false, so value is current even without a collector. loadingLiveData
     * goes false on a forced history refresh and true once any history fetch ends, whether it
     * succeeded or not.
     */
    val loadState: StateFlow<Boolean> =
        loadingLiveData.asFlow().stateIn(coroutineScope, SharingStarted.Eagerly, false)
    val atBottomLiveData = MutableLiveData<Boolean>(false)
    open val entryCache: ObjectCache = ObjectCache()
    /**
     * Rows are messages plus node-card placeholders; each message's followedNodeCardPlaceholders
     * counts the placeholder rows directly after it, and removals rely on that count.
     */
    val messages = ObservableListAdapter<Message>()
    val draftText = MutableLiveData<String?>(
        null
    )
    val threadId = MutableLiveData<String?>(
        null
    )
    val stampListsLiveData = MutableLiveData<List<StampItem>>(emptyList())
    /**
     * channelIdLiveData is the same LiveData object as draftText, so the value setInputText stores
     * is the channel id every fetch and filter reads; guildIdLiveData is likewise threadId.
     */
    val channelIdLiveData: MutableLiveData<String?> = draftText
    val guildIdLiveData: MutableLiveData<String?> = threadId
    val messageListLiveData: MutableLiveData<List<Message>> = messages.items
    val isAtBottomLiveData: MutableLiveData<Boolean> = atBottomLiveData
    val stampsLiveData: MutableLiveData<List<StampItem>> = stampListsLiveData
    val loadingLiveDataAlias: MutableLiveData<Boolean> = loadingLiveData

    /**
     * Removes the first matching message together with its card rows. For example, a message at
     * index 3 with 2 cards clears rows 3 to 5 and emits Remove(3, 3). No match changes nothing and
     * emits nothing.
     */
    suspend fun removeFirstMatching(predicate: (Message) -> Boolean) {
        val index =
            messages.getItems
                .indexOfFirst(predicate)
        if (index != -1) {
            val nodeCardPlaceholders =
                getFollowedPlaceholderCount(index)
            messages.updateItems { it.subList(index, index + nodeCardPlaceholders + 1).clear() }
            // The message itself plus the placeholders that follow it
            actionChannel.emit(
                MessageDiff.Remove(
                    index,
                    nodeCardPlaceholders + 1
                )
            )
        }
    }

    /**
     * Returns false and does nothing when the value is unchanged. Otherwise it stores the new
     * channel id, refills the stamps and, in a coroutine, empties the list and sends one Remove
     * covering every old row.
     */
    open fun setInputText(string: String?): Boolean {
        if (string == draftText.value) {
            return false
        }
        draftText.value = string
        loadStamps()
        coroutineScope.launch {
            val size =
                messages.getItems.size
            messages.clear()
            atBottomLiveData.value = false
            actionChannel.emit(
                MessageDiff.Remove(
                    0,
                    size
                )
            )
        }
        return true
    }

    /**
     * Returns 0 for an index out of range and for a row with no cards.
     */
    fun getFollowedPlaceholderCount(i: Int): Int {
        val message =
            messages.getItems.getOrNull(i)
        return message?.followedNodeCardPlaceholders ?: 0
    }

    fun handleMessage(message: Message) {
        // Link parsing runs on the IO dispatcher; processMessage switches back to Main before it
        // touches the adapter.
        coroutineScope.launch(Dispatchers.IO) { processMessage(message) }
    }

    /** Puts a node card after the message for each node link in its text. */
    private suspend fun processMessage(message: Message) {
        val nodes = message.content?.extractUrls().orEmpty()
            .mapNotNull { (RoutingUtils.tryParseNodeLink(it, entryCache) as? Some)?.value }
        if (nodes.isEmpty()) return
        withContext(Dispatchers.Main) {
            // Found by identity, because card rows are copies that share the message's id and
            // nonce. If the message has left the list while the links were parsed, nothing is
            // added.
            val index = messages.getItems.indexOfFirst { it === message }
            if (index == -1) return@withContext
            val cards = nodes.map { node ->
                message.copy().also { it.isNodeCardPlaceholder = true; it.nodeCardModel = Some(node) }
            }
            messages.updateItems { list ->
                list[index].followedNodeCardPlaceholders = cards.size
                list.addAll(index + 1, cards)
            }
            actionChannel.emit(MessageDiff.Insert(index + 1, cards.size))
        }
    }

    /** A new message of this topic: it takes the place of its pending copy, else goes at the end. */
    private suspend fun onMessageCreated(message: Message) {
        // Its users and media, which the list's rows read from this cache.
        entryCache.cacheObjects(message.objects)
        // A null nonce never matches, so messages loaded without one cannot take a pending copy's
        // row. Pending copies get no card rows, so replacing that single row keeps the counts
        // right.
        val index = messages.getItems.indexOfFirst { it.nonce != null && it.nonce == message.nonce }
        if (index != -1) {
            messages.updateItems { it[index] = message }
            actionChannel.emit(MessageDiff.Change(index))
        } else {
            val size = messages.getItems.size
            messages.add(message, null)
            actionChannel.emit(MessageDiff.Insert(size, 1))
        }
        // Node links are parsed only now, for the server's copy.
        handleMessage(message)
    }

    /**
     * Another user's reaction count for a stamp: the reaction takes the new count, or leaves the
     * message when the count reaches 0. The user's own reactions are already applied locally.
     */
    private suspend fun onEngagement(engagement: MessageEngagement) {
        // For example, a message with stamp s at count 3 and an event giving s count 2 keeps s at
        // 2; an event with count 0 drops s; an unknown stamp is appended with the new count.
        if (engagement.userId == CoreAccess.get().currentUserId()) return
        val index = messages.getItems.indexOfFirst { it.id == engagement.messageId }
        if (index == -1) return
        messages.updateItems { list ->
            val message = list[index]
            val old = message.reactions.firstOrNull { it.stamp == engagement.stampId }
            val rest = message.reactions.filter { it.stamp != engagement.stampId }
            list[index] = message.copy(
                reactions = when {
                    engagement.count <= 0 -> rest
                    old != null -> message.reactions.map { if (it === old) old.copy(count = engagement.count) else it }
                    else -> rest + Reaction(count = engagement.count, stamp = engagement.stampId)
                }
            )
        }
        actionChannel.emit(MessageDiff.Change(index))
    }

    /**
     * Returns null when no channel is set, and Unit after handing the channel id to the session
     * store.
     */
    fun refreshChannel(): Unit? {
        val channelId = channelIdLiveData.value ?: return null
        CoreAccess.get().sessionStore.send(channelId)
        return Unit
    }

    /**
     * The action is chosen by the new count. An Add with count 1 (the first use of that stamp)
     * goes to ReplaceReactionsAction, higher counts to AddReactionAction. A Remove that brings the
     * count to 0 or below goes to RemoveOwnReactionAction, otherwise RetractReactionAction. A
     * message that is not listed is ignored.
     */
    fun applyModification(modification: ReactionDiff) {
        if (modification is ReactionDiff.Add) {
            val index =
                messages.getItems
                    .indexOfFirst {
                        it.id == modification.item.message.id
                    }
            if (index != -1) {
                if (modification.newReaction.count > 1) {
                    messages.updateItems(AddReactionAction(index, modification))
                    return
                }
                messages.updateItems(ReplaceReactionsAction(index, modification))
            }
            return
        }
        if (modification is ReactionDiff.Remove) {
            val index =
                messages.getItems
                    .indexOfFirst {
                        it.id == modification.item.message.id
                    }
            if (index != -1) {
                if (modification.newReaction.count <= 0) {
                    messages.updateItems(RemoveOwnReactionAction(index, modification))
                    return
                }
                messages.updateItems(RetractReactionAction(index, modification))
            }
        }
    }

    /**
     * The stamp list depends only on whether a channel is set, not on which one: every stamp in
     * the core map, or an empty list.
     */
    fun loadStamps() {
        val channelId = channelIdLiveData.value
        if (channelId != null) {
            val stampList =
                stampListsLiveData
            val state = CoreAccess.get().stamps
            stampList.value = state.map.values.toList()
        } else {
            stampListsLiveData.value =
                emptyList()
        }
    }

    open fun markRead(replyAfterOpen: Boolean) {
        val channelId = channelIdLiveData.value
        // Card rows are copies that keep their message's id, so the last row always gives the
        // newest message's id.
        val id =
            messages.getItems.lastOrNull()?.id
        if (channelId != null && id != null) {
            // With replyAfterOpen the ack goes out at once through sendImmediately; otherwise it
            // is posted to the ack timer.
            if (replyAfterOpen) {
                CoreAccess.get().ackTimer.sendImmediately(
                    Ack(
                        channelId,
                        id
                    ), true
                )
            } else {
                val state = CoreAccess.get().ackTimer
                val ack = Ack(
                    channelId,
                    id
                )
                state.post(ack)
            }
        }
    }

    /**
     * Sends text, an image path or a stamp to the current channel. A pending copy is shown first,
     * keyed by a fresh nonce; the server's echo later replaces it in onMessageCreated. Returns
     * early with no content or no channel.
     */
    suspend fun createMessage(
        content: String? = null,
        imagePath: String? = null,
        stamp: String? = null,
        thought: String? = null,
        ui: Boolean? = false
    ) {
        // Blank text alone sends nothing, but blank text with an image or a stamp still goes out,
        // trimmed.
        if (content.isNullOrBlank() && imagePath.isNullOrEmpty() && stamp.isNullOrEmpty()) {
            return
        }
        val str =
            content?.trim()
        val channel = channelIdLiveData.value ?: return
        val chatMessage =
            nextSnowflake()
        // Taken before the pending copy is added, so Insert(size, 1) points at that copy's row.
        val size = messages.getItems.size
        if (!imagePath.isNullOrEmpty()) {
            // decodeFile fills outWidth and outHeight, and the local path is cached as media with
            // id "0", so the pending row can lay out the image at its real size before upload.
            val option = BitmapFactory.Options()
            BitmapFactory.decodeFile(
                imagePath,
                option
            )
            val media =
                entryCache.media
            media.put(
                imagePath,
                Media(
                    "0",
                    width = option.outWidth,
                    height = option.outHeight,
                    url = imagePath
                )
            )
        }
        // Only when ui is false, the default, is a pending copy added; its id is "0", and the
        // nonce tells copies apart.
        if (ui != null && !ui) {
            val userId =
                CoreAccess.get()
                    .currentUserId()
            val sendMessage =
                Message(
                    id = "0",
                    authorId = userId ?: "0",
                    topicId = channel,
                    content = str,
                    stamp = stamp,
                    state = SendingState.PENDING,
                    media =
                        if (imagePath != null) {
                            listOf(imagePath)
                        } else {
                            emptyList()
                        },
                    replyToMessageId = thought,
                    createdAt = Date(),
                    nonce = chatMessage
                )
            messages.add(sendMessage, null)
        }
        CoreAccess.get().sessionStore.finish(channel)
        actionChannel.emit(MessageDiff.Insert(size, 1))
        // A ConnectionException shows an error snackbar and marks the pending copy FAIL, which
        // resendMessage later looks for. A SendRejectedException shows an info snackbar and leaves
        // the list as it is. Other exceptions reach the caller.
        try {
            CoreAccess.get()
                .messageSendingQueue
                .send(
                    entryCache,
                    channel,
                    chatMessage,
                    MessageBody(
                        str,
                        imagePath,
                        stamp
                    ),
                    thought
                )
        } catch (e: ConnectionException) {
            LogUtils.e(e)
            eventChannel.emit(
                SnackbarMessage.PlainTextMessage(
                    durationMilliseconds = 2750L,
                    marginBottom = dpToPx(10.0f),
                    marginLeftRight = dpToPx(10.0f),
                    color = SnackbarVariant.ERROR.color,
                    messageText =
                    "\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e0e\u4e92\u8054\u7f51\u7684\u8fde\u63a5"
                )
            )
            // Set to the index of the failed message when it is still in the list
            val failedIndex = Ref.IntRef()
            // The index is found inside updateItems and written through the ref so the Change diff
            // can be sent after the update; if the copy has already been replaced or removed, no
            // diff is sent.
            failedIndex.element = -1
            messages.updateItems { list ->
                failedIndex.element = list.indexOfFirst { it.nonce == chatMessage }
                if (failedIndex.element != -1) list[failedIndex.element] = list[failedIndex.element].copy(state = SendingState.FAIL)
            }
            if (failedIndex.element != -1) {
                actionChannel.emit(MessageDiff.Change(failedIndex.element))
            }
        } catch (e: SendRejectedException) {
            eventChannel.emit(
                SnackbarMessage.PlainTextMessage(
                    durationMilliseconds = 1500L,
                    marginBottom = dpToPx(10.0f),
                    marginLeftRight = dpToPx(10.0f),
                    color = SnackbarVariant.INFO.color,
                    messageText = ""
                )
            )
        }
    }

    /**
     * Sends a message without waiting: text, an image path or a sticker, as a reply to replyToId
     * when one is given.
     */
    fun sendMessage(text: String? = null, replyToId: String? = null, imageUrl: String? = null, sticker: String? = null) {
        // replyToId becomes the thought argument: the pending copy's replyToMessageId and the
        // queue's reply target.
        coroutineScope.launch { createMessage(text, imageUrl, sticker, replyToId) }
    }

    fun sendSticker(stampId: String) = sendMessage(sticker = stampId)

    /** Sends a failed message again: it leaves the list and goes out as a new message. */
    fun resendMessage(message: Message) {
        coroutineScope.launch {
            // Every pending copy has the placeholder id, so the tapped one is known by its nonce.
            val failed = messages.getItems
                .firstOrNull { it.nonce == message.nonce && it.state == SendingState.FAIL } ?: return@launch
            removeFirstMatching { it.nonce == failed.nonce }
            createMessage(failed.content, failed.media.firstOrNull(), failed.stamp, failed.replyToMessageId)
        }
    }

    /** Deletes the message on the server; the delete event then takes it off the list. */
    fun recallMessage(messageId: String) {
        coroutineScope.launch { socket.Service.messageApi.deleteMessage(messageId) }
    }

    fun saveSnapshot(snapshot: Message) {
        // The message leaves the list; one the server has is deleted there too.
        launch {
            // Pending copies all share id "0", so a match needs the same object or both id and
            // nonce. PENDING and FAIL copies are only removed from the list, not deleted on the
            // server.
            removeFirstMatching { it === snapshot || (it.id == snapshot.id && it.nonce == snapshot.nonce) }
            if (snapshot.state == null || snapshot.state == SendingState.FINISH) {
                socket.Service.messageApi.deleteMessage(snapshot.id)
            }
        }
    }

    /**
     * The oldest message in the list, since history pages go in at index 0; it serves as the
     * cursor for the next older page.
     */
    fun getLatestMessage(): Message? {
        return messages.getItems
            .dropWhile { it.isNodeCardPlaceholder }
            .firstOrNull()
    }

    /**
     * Fetches messages after the last one, within the thread given by channelId from the position
     * nodeId, returns requestAfter's result and stores its negation in atBottomLiveData.
     */
    suspend fun getNextThreadReplies(channelId: String?, nodeId: String?): Boolean {
        val b =
            requestAfter(channelId = channelId, nodeId = nodeId)
        atBottomLiveData.value = !b
        return b
    }

    /**
     * Appends messages newer than the last listed one and returns true when the server reports
     * nothing newer (hasAfter false). onFetched runs after any successful fetch, even one that
     * adds no rows.
     */
    suspend fun requestAfter(
        onFetched: (() -> Unit)? = null,
        channelId: String? = null,
        nodeId: String? = "last"
    ): Boolean {
        val state = findLastMessage()?.state
        // When the newest row is a pending or failed copy and no thread is given, the fetch is
        // skipped and false is returned.
        if (state != null && state != SendingState.FINISH && channelId == null) {
            return false
        }
        val messageInfo =
            findLastMessage()
        val messageId =
            messageInfo?.id
        // Id "0" marks a pending copy, which cannot serve as a server cursor, so nothing is
        // fetched.
        if (messageId == "0") {
            return false
        }
        val data =
            CoreAccess.get()
                .repositories
                .messages
                .getMessages(
                    entryCache,
                    channelIdLiveData.value!!,
                    afterEntry = messageId,
                    threadId = channelId,
                    firstOrLast = nodeId
                )
        // Not one listed already: the socket's echo of a sent reply, or its pending copy (same nonce), can come first.
        val list =
            data.entries.filter { m -> m.restricted != true && messages.getItems.none { it.id == m.id || it.nonce != null && it.nonce == m.nonce } }
        if (list.isNotEmpty()) {
            messages.insertAll(
                list,
                null
            )
            // For example, with 10 rows and 3 new messages this sends Insert(10, 3).
            actionChannel.emit(
                MessageDiff.Insert(
                    messages.getItems.size - list.size,
                    list.size
                )
            )
            for (element2 in list) handleMessage(element2)
        }
        onFetched?.invoke()
        return !data.hasAfter
    }

    /**
     * Loads up to 50 messages older than the oldest one listed and puts them at the top. Returns
     * false only when no channel is set or the connection fails; an empty page sets
     * atBottomLiveData to true and still returns true.
     */
    suspend fun tryGetHistoryMessages(isForceRefresh: Boolean = false, ui: Boolean = true): Boolean {
        val channelId = channelIdLiveData.value ?: return false
        // A forced refresh empties the cache and the list first, so the fetch below has no cursor
        // and gets the newest page.
        if (isForceRefresh) {
            entryCache.clear()
            atBottomLiveData.value = false
            loadingLiveData.value = false
            val cleared = messages.getItems.size
            messages.clear()
            if (cleared > 0) actionChannel.emit(MessageDiff.Remove(0, cleared))
        }
        try {
            // With ui false the cursor is null and the newest page is fetched whatever the list
            // holds.
            val response =
                CoreAccess.get()
                    .repositories
                    .messages
                    .getMessages(
                        entryCache,
                        channelId,
                        beforeEntry = getLatestMessage()?.id?.takeIf { ui },
                        limit = 50
                    )
            val list =
                response.entries.filter { it.restricted != true }
            if (list.isEmpty()) {
                atBottomLiveData.value = true
                return true
            }
            atBottomLiveData.value = false
            messages.insertAll(list, 0)
            actionChannel.emit(
                MessageDiff.Insert(
                    0,
                    list.size
                )
            )
            for (element2 in list) {
                handleMessage(element2)
            }
            return true
        } catch (e: ConnectionException) {
            return false
        } finally {
            // Runs after both success and ConnectionException, but not on the early return when no
            // channel is set.
            loadingLiveData.value = true
        }
    }

    /**
     * Returns true only when the node was joined. If the node asks a join question, the first
     * question goes to onQuestion, or an error snackbar is shown when none is listed, and false is
     * returned without joining.
     */
    suspend fun join(node: Node?, onQuestion: (NodeQuestion) -> Unit): Boolean {
        if (node == null) {
            return false
        }
        if (node.enableJoinQuestion) {
            val nodeQuestion =
                node.joinQuestions?.firstOrNull()
            if (nodeQuestion != null) {
                onQuestion(
                    nodeQuestion
                )
            } else {
                eventChannel.emit(SnackbarMessage.createError(""))
            }
            return false
        }
        return try {
            CoreAccess.get()
                .getZone(node.id)
                .joinNode()
            eventChannel.emit(SnackbarMessage.createSuccess(""))
            true
        } catch (e: ConnectionException) {
            // Only a ConnectionException is caught; any other failure reaches the caller.
            eventChannel.emit(SnackbarMessage.createError(""))
            false
        }
    }

    /**
     * The newest message, skipping any card rows that trail it.
     */
    fun findLastMessage(): Message? {
        return messages.getItems
            .dropLastWhile { it.isNodeCardPlaceholder }
            .lastOrNull()
    }

    /**
     * Replaces the list with the page around the given id. Unlike requestAfter, the result is true
     * when newer messages remain. The !! throws when no channel is set.
     */
    suspend fun replaceWithMessageAround(id: String): Boolean {
        val response =
            CoreAccess.get()
                .repositories
                .messages
                .getMessages(
                    entryCache,
                    channelIdLiveData.value!!,
                    around = id
                )
        val filter =
            response.entries.filter { it.restricted != true }
        resetEntries(filter)
        return response.hasAfter
    }

    /**
     * Replaces every row and sends Remove(0, old size) before Insert(0, new size), so the listener
     * applies the insert to an empty list. Node links are then parsed again for every row.
     */
    suspend fun resetEntries(entries: List<Message>) {
        val size =
            messages.getItems.size
        messages.clear()
        messages.insertAll(
            entries,
            null
        )
        actionChannel.emit(
            MessageDiff.Remove(
                0,
                size
            )
        )
        actionChannel.emit(
            MessageDiff.Insert(
                0,
                messages.getItems.size
            )
        )
        for (element2 in messages.getItems) {
            handleMessage(element2)
        }
    }

    /**
     * Replaces the list with the newest 50 messages; the !! throws inside the coroutine when no
     * channel is set.
     */
    fun reloadLatestMessages() {
        coroutineScope.launch {
            val response =
                CoreAccess.get()
                    .repositories
                    .messages
                    .getMessages(
                        entryCache,
                        channelIdLiveData.value!!,
                        limit = 50
                    )
            resetEntries(response.entries.filter { it.restricted != true })
        }
    }

    fun setMessageStatus(messageId: String, op: Int, replacement: String?) {
        // Reports the message: op is the reason, replacement the user's own words.
        launch {
            try {
                // Only a ConnectionException shows the failure snackbar; other errors leave the
                // launched coroutine.
                CoreAccess.get().services.reportApi.reportContent(REPORT_TYPE_MESSAGE, messageId, op, replacement ?: "")
                eventChannel.emit(SnackbarMessage.createSuccess("举报成功"))
            } catch (e: ConnectionException) {
                eventChannel.emit(SnackbarMessage.createError("举报失败"))
            }
        }
    }

    /** Adds the sticker to the collection kept on this device, or takes it off when already there. */
    fun toggleCollectSticker(messageId: String, sticker: StampItem) {
        val preferences = SPUtils.getInstance("collected_stickers")
        // The set from shared preferences must not be modified in place, so a mutable copy is
        // edited and then written back.
        val ids = preferences.getStringSet("ids", emptySet()).toMutableSet()
        // remove returns false when the id was absent, and that case adds it. For example, an id
        // that is already collected is removed and one that is not is added.
        if (!ids.remove(sticker.id)) ids.add(sticker.id)
        preferences.put("ids", ids)
    }

    /**
     * Only the server call is made here; the list is not changed by this method.
     */
    fun addStamp(messageId: String, stampId: String) {
        coroutineScope.launch {
            socket.Service.messageApi.postReaction(
                messageId,
                stampId
            )
        }
    }

    fun removeStamp(messageId: String, stampId: String) {
        coroutineScope.launch {
            socket.Service.messageApi.removeReaction(
                messageId,
                stampId
            )
        }
    }
}

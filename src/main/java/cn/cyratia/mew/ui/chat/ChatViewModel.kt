package cn.cyratia.mew.ui.chat

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.EntryCache
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.core.models.SendingState
import cn.cyratia.mew.core.models.nextSnowflake
import data.MessageBody
import data.ReadMarker
import data.SendRejectedException
import data.StampItem
import delegate.ValueDelegate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import messaging.ChatState
import messaging.CreatedMessageCollector
import messaging.DeletedMessageCollector
import cn.cyratia.mew.ui.chat.EngagementCollector
import messaging.EngagementModification
import messaging.ListChange
import messaging.RemoveRange
import messaging.StampChangeCollector
import network.ConnectionException
import network.SocketEvent
import notice.NoticeEvent
import notice.NoticeVariant
import store.ObservableList
import util.Dimensions
import java.util.Date

open class ChatViewModel :
    BaseViewModel() {

    data class UnreadMessagesStateHolder(
        val currentUnreadMessages: Set<String>,
        val allRecordedUnreadMessages: Set<String>
    )

    var atIntermediatePosition: Boolean by ValueDelegate()

    val stateChannel = MutableStateFlow(ChatState.INITIAL)
    val stateFlow: StateFlow<ChatState> = stateChannel

    val unreadState =
        UnreadMessagesStateHolder(HashSet<String>(), HashSet<String>())

    init {
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .of(SocketEvent.MESSAGE_CREATE)
                .collect(
                    CreatedMessageCollector(
                        MessageCreatedHandler(this@ChatViewModel),
                        this@ChatViewModel
                    )
                )
        }
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .of(SocketEvent.MESSAGE_DELETE)
                .collect(
                    DeletedMessageCollector(
                        MessageDeletedHandler(this@ChatViewModel),
                        this@ChatViewModel
                    )
                )
        }
        coroutineScope.launch {
            CoreAccess.get()
                .channels
                .stampChanges
                .collect(
                    StampChangeCollector(
                        StampsChangedHandler(this@ChatViewModel),
                        this@ChatViewModel
                    )
                )
        }
        coroutineScope.launch {
            CoreAccess.get()
                .events
                .of(SocketEvent.MESSAGE_ENGAGEMENT)
                .collect(
                    EngagementCollector(
                        EngagementHandler(this@ChatViewModel)
                    )
                )
        }
    }

    val requestChannel = MutableSharedFlow<Any>()
    val requestFlow: SharedFlow<Any> = requestChannel
    val pendingBuffer = ArrayList<app.obsarix.StampAction>()
    val reactionChannel = MutableSharedFlow<app.obsarix.StampAction>()
    val reactionEvents: SharedFlow<app.obsarix.StampAction> = reactionChannel
    val actionChannel = MutableSharedFlow<ListChange>()
    val actionFlow: SharedFlow<ListChange> = actionChannel.asSharedFlow()
    val loadingLiveData = MutableLiveData<Boolean>(false)
    val atBottomLiveData = MutableLiveData<Boolean>(false)
    val entryCache = EntryCache()
    val messages = ObservableList<Message>()
    val draftText = MutableLiveData<String?>(
        null
    )
    val threadId = MutableLiveData<String?>(
        null
    )
    val stampListsLiveData = MutableLiveData<List<StampItem>>(emptyList())
    val channelIdLiveData: MutableLiveData<String?> = draftText
    val guildIdLiveData: MutableLiveData<String?> = threadId
    val messageListLiveData: MutableLiveData<List<Message>> = messages.liveData
    val isAtBottomLiveData: MutableLiveData<Boolean> = atBottomLiveData
    val stampsLiveData: MutableLiveData<List<StampItem>> = stampListsLiveData
    val loadingLiveDataAlias: MutableLiveData<Boolean> = loadingLiveData

    suspend fun removeFirstMatching(predicate: (Message) -> Boolean) {
        val index =
            messages.items()
                .indexOfFirst(predicate)
        if (index != -1) {
            val nodeCardPlaceholders =
                getFollowedPlaceholderCount(index)
            messages.update(RemoveRange(nodeCardPlaceholders, index))
            // The message itself plus the placeholders that follow it
            actionChannel.emit(
                ListChange.Removed(
                    index,
                    nodeCardPlaceholders + 1
                )
            )
        }
    }

    open fun setInputText(string: String?): Boolean {
        if (string == draftText.value) {
            return false
        }
        draftText.l(string)
        loadStamps()
        launchTask {
            val size =
                messages.items().size
            messages.clear()
            atBottomLiveData.l(false)
            actionChannel.emit(
                ListChange.Removed(
                    0,
                    size
                )
            )
        }
        return true
    }

    fun getFollowedPlaceholderCount(i: Int): Int {
        val message =
            messages.items().getOrNull(i)
        return message?.followedNodeCardPlaceholders ?: 0
    }

    fun handleMessage(message: Message) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = ProcessMessageTask(message, this, null)
        )
    }

    fun refreshChannel(): Unit? {
        val channelId = channelIdLiveData.value ?: return null
        CoreAccess.get().channels.refresh(channelId)
        return Unit
    }

    fun applyModification(modification: EngagementModification) {
        if (modification is EngagementModification.Added) {
            val index =
                messages.items()
                    .indexOfFirst {
                        it.id == modification.target.get().id
                    }
            if (index != -1) {
                if (modification.engagement.count > 1) {
                    messages.update(IncrementEngagement(index, modification))
                    return
                }
                messages.update(AppendEngagement(index, modification))
            }
            return
        }
        if (modification is EngagementModification.Removed) {
            val index =
                messages.items()
                    .indexOfFirst {
                        it.id == modification.target.get().id
                    }
            if (index != -1) {
                if (modification.engagement.count <= 0) {
                    messages.update(DropEngagement(index, modification))
                    return
                }
                messages.update(DecrementEngagement(index, modification))
            }
        }
    }

    fun loadStamps() {
        val channelId = channelIdLiveData.value
        if (channelId != null) {
            val stampList =
                stampListsLiveData
            val state = CoreAccess.get().channels
            val value = state.stamps[channelId]
            stampList.l(value ?: emptyList())
        } else {
            stampListsLiveData.l(
                emptyList()
            )
        }
    }

    open fun markRead(replyAfterOpen: Boolean) {
        val channelId = channelIdLiveData.value
        val id =
            messages.items().lastOrNull()?.id
        if (channelId != null && id != null) {
            if (replyAfterOpen) {
                CoreAccess.get().readState.mark(
                    ReadMarker(
                        channelId,
                        id
                    ), true
                )
            } else {
                val state = CoreAccess.get().readState
                val ack = ReadMarker(
                    channelId,
                    id
                )
                state.markLater(ack)
            }
        }
    }

    suspend fun createMessage(
        content: String? = null,
        imagePath: String? = null,
        stamp: String? = null,
        thought: String? = null,
        ui: Boolean? = false
    ) {
        if (content.isNullOrBlank() && imagePath.isNullOrEmpty() && stamp.isNullOrEmpty()) {
            return
        }
        val str =
            content?.trim()
        val channel = channelIdLiveData.value ?: return
        val chatMessage =
            nextSnowflake()
        val size = messages.items().size
        if (!imagePath.isNullOrEmpty()) {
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
        if (ui != null && !ui) {
            val userId =
                CoreAccess.get()
                    .currentUserId()
            val sendMessage =
                Message(
                    id = "0",
                    nodeId = userId ?: "0",
                    channelId = channel,
                    content = str,
                    stampId = stamp,
                    state = SendingState.PENDING,
                    media =
                        if (imagePath != null) {
                            listOf(imagePath)
                        } else {
                            emptyList()
                        },
                    thoughtId = thought,
                    createdAt = Date(),
                    nonce = chatMessage
                )
            messages.add(sendMessage, null)
        }
        CoreAccess.get().channels.onMessageSending(channel)
        actionChannel.emit(ListChange.Inserted(size, 1))
        try {
            CoreAccess.get()
                .sender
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
            com.blankj.utilcode.util.b_2.b(e)
            toastEvents.emit(
                NoticeEvent.Toast(
                    2750L,
                    Dimensions.dp(10.0f),
                    Dimensions.dp(10.0f),
                    NoticeVariant.ERROR.color,
                    "\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e0e\u4e92\u8054\u7f51\u7684\u8fde\u63a5"
                )
            )
            // Set to the index of the failed message when it is still in the list
            val failedIndex = Ref.IntRef()
            failedIndex.element = -1
            messages.update(MarkSendFailed(failedIndex, this, size, chatMessage))
            if (failedIndex.element != -1) {
                actionChannel.emit(ListChange.Changed(failedIndex.element))
            }
        } catch (e: SendRejectedException) {
            toastEvents.emit(
                NoticeEvent.Toast(
                    1500L,
                    Dimensions.dp(10.0f),
                    Dimensions.dp(10.0f),
                    NoticeVariant.INFO.color,
                    ""
                )
            )
        }
    }

    fun saveSnapshot(snapshot: Message) {
        launchTask(
            SnapshotTask(
                snapshot,
                this@ChatViewModel, null
            )
        )
    }

    fun getLatestMessage(): Message? {
        return messages.items()
            .dropWhile { it.isNodeCardPlaceholder }
            .firstOrNull()
    }

    suspend fun getNextThreadReplies(channelId: String?, nodeId: String?): Boolean {
        val b =
            requestAfter(channelId = channelId, nodeId = nodeId)
        atBottomLiveData.l(!b)
        return b
    }

    suspend fun requestAfter(
        onFetched: (() -> Unit)? = null,
        channelId: String? = null,
        nodeId: String? = "last"
    ): Boolean {
        val state = findLastMessage()?.state
        if (state != null && state != SendingState.FINISH && channelId == null) {
            return false
        }
        val messageInfo =
            findLastMessage()!!
        val messageId =
            messageInfo.id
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
                    nodeIdForThread = nodeId
                )
        val list =
            data.entries.filter { it.restricted != true }
        if (list.isNotEmpty()) {
            messages.addAll(
                list,
                null
            )
            actionChannel.emit(
                ListChange.Inserted(
                    messages.items().size,
                    list.size
                )
            )
            for (element2 in list) handleMessage(element2)
        }
        onFetched?.invoke()
        return !data.hasAfter
    }

    suspend fun tryGetHistoryMessages(isForceRefresh: Boolean = false, ui: Boolean = true): Boolean {
        val channelId = channelIdLiveData.value ?: return false
        if (isForceRefresh) {
            entryCache.reset()
            atBottomLiveData.l(false)
            loadingLiveData.l(false)
            messages.clear()
        }
        try {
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
                atBottomLiveData.l(true)
                return true
            }
            atBottomLiveData.l(false)
            messages.addAll(list, 0)
            actionChannel.emit(
                ListChange.Inserted(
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
            loadingLiveData.l(true)
        }
    }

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
                toastEvents.emit(NoticeEvent.failure(""))
            }
            return false
        }
        return try {
            CoreAccess.get()
                .repositories
                .nodes
                .join(node.id)
            toastEvents.emit(NoticeEvent.success(""))
            true
        } catch (e: ConnectionException) {
            toastEvents.emit(NoticeEvent.failure(""))
            false
        }
    }

    fun findLastMessage(): Message? {
        return messages.items()
            .dropLastWhile { it.isNodeCardPlaceholder }
            .lastOrNull()
    }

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

    suspend fun resetEntries(entries: List<Message>) {
        val size =
            messages.items().size
        messages.clear()
        messages.addAll(
            entries,
            null
        )
        actionChannel.emit(
            ListChange.Removed(
                0,
                size
            )
        )
        actionChannel.emit(
            ListChange.Inserted(
                0,
                messages.items().size
            )
        )
        for (element2 in messages.items()) {
            handleMessage(element2)
        }
    }

    fun reloadLatestMessages() {
        launchTask {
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
        launchTask(
            MessageStatusTask(
                messageId,
                op,
                replacement,
                this@ChatViewModel,
                null
            )
        )
    }

    fun addStamp(messageId: String, stampId: String) {
        launchAction(
            AddStampTask(
                messageId,
                stampId,
                null
            )
        )
    }

    fun removeStamp(messageId: String, stampId: String) {
        launchAction(
            RemoveStampTask(
                messageId,
                stampId,
                null
            )
        )
    }
}

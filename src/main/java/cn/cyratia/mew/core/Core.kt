package cn.cyratia.mew.core

import app.ack.AckMaps
import app.ack.AckTimer
import app.ack.MessageSendingQueue
import app.ack.TypingTimer
import app.actions.ChannelActions
import app.actions.DirectActions
import app.actions.NodeActions
import app.actions.RequestHelper
import app.actions.UserActions
import app.actions.UserRepository
import app.actions.VersionFetcher
import app.cache.MessageCache
import app.cache.NodeCache
import app.cache.NotificationCache
import app.cache.PermissionsRepository
import app.cache.SelfStore
import app.cache.StringCache
import app.direct.DirectStore
import app.chat.MessageRequestApi
import app.chat.ReportApi
import app.content.ExtraActions
import app.content.ListActions
import app.content.MediaActions
import app.content.ThoughtActions
import app.image.loader.BitmapTransformer
import app.routing.LiveListMap
import app.routing.UpdateState
import cache.TopicUnreadStore
import app.tools.SearchActions
import app.tools.SettingsActions
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import socket.Socket
import java.lang.ref.WeakReference

class Core : ObjectCache() {

    var loadingCount = 0

    val selfId: String? get() = selfId()

    val services = CoreServices()

    val jobQueue = Socket()

    var started = false

    val sessionStore = TypingTimer()

    val ackTimer = AckTimer()

    val messageSendingQueue = MessageSendingQueue(CoroutineExceptionHandler { context, e ->
        LogUtils.e("Unhandled exception from messageSendingQueue", context, e)
    })

    val ackMaps = AckMaps()

    val liveList = LiveListMap<String>()

    /**
     * Zones are held weakly so unused ones can be garbage-collected; a cleared entry is replaced
     * on the next lookup.
     */
    private val nodeZones = mutableMapOf<String, WeakReference<NodeZone>>()

    fun getNodeZoneOrCreate(nodeId: String): NodeZone {
        // Returns the still-referenced zone if any, else a new one; the entry is rewritten either
        // way.
        val node = nodeZones[nodeId]?.get() ?: NodeZone(nodeId)
        nodeZones[nodeId] = WeakReference(node)
        return node
    }


    fun nodeZone(nodeId: String): NodeZone {
        return getNodeZoneOrCreate(nodeId)
    }

    /**
     * Derived from selfStore on each call, independent of the selfId property.
     */
    fun selfId(): String? {
        return selfStore.getSelf()?.id
    }

    // Forms callers use for the members above and below.
    fun currentUserId() = selfId()
    val currentUserId get() = selfId()
    val userId get() = selfId()
    val token: String? get() = selfStore.getSelf()?.token
    fun token() = token
    @JvmField var fcmToken: String? = null
    fun getZone(nodeId: String) = getNodeZoneOrCreate(nodeId)
    fun getNodeZone(nodeId: String) = getNodeZoneOrCreate(nodeId)
    fun getNode(nodeId: String) = getNodeZoneOrCreate(nodeId)
    fun node(nodeId: String) = getNodeZoneOrCreate(nodeId)
    val currentUser get() = selfStore
    val self get() = selfStore
    val coreEvents get() = _eventChannel
    val events get() = jobQueue
    val eventBus get() = jobQueue
    val socket get() = jobQueue
    val repositories get() = services
    val dataSource get() = services
    val actions get() = services
    val userModule get() = services
    val account get() = services

    /** While on, thought menus leave out bookmark and library actions. */
    var restrictedMode = false
    val stamps get() = reactions
    val stampCache get() = reactions
    val nodeStore get() = nodes
    val nodeIdStore get() = stringCache
    val nodeIds get() = stringCache
    val joinedNodes get() = nodes
    val sectors get() = emojis
    val notificationMap get() = notificationCache
    val socketEvents get() = jobQueue
    val acks get() = ackTimer
    val accounts get() = selfStore
    val repos get() = services
    val nodeTopicIds get() = liveList
    val nodeRoles get() = channels
    /** Unread notifications, as the last unread-count response gave them. */
    var unreadCount = 0
    val commentStore get() = comments
    val dmTopicStore = DirectStore()
    val drafts = app.direct.Drafts()
    /** Unread state of direct topics, which belong to no node zone. */
    val unreadTopics = TopicUnreadStore()
    val directStore get() = dmTopicStore
    val p get() = userSettings

    private object CoreHolder {
        val instance = Core()
    }

    override fun clear() {
        liveList.liveMap.value = emptyMap()
        stringCache.clear()
        nodeCache.clear()
        notificationCache.clear()
        // The message cache is emptied in its main-thread scope (LiveData is set there), so it
        // may still hold entries when clear returns.
        messageCache.scope.launch {
            messageCache.clear()
        }
        super.clear()
        CoreAccess.core.selfStore.setSelf(null)
        CoreAccess.core.selfStore.saveSelf(null)
    }

    companion object {
        /**
         * lazy's default synchronization plus holder class init create Core only once.
         */
        val instance: Core by lazy { CoreHolder.instance }
    }

    val selfStore = SelfStore()

    val stringCache = StringCache()

    val nodeCache = NodeCache()

    val notificationCache = NotificationCache()

    /**
     * Receives this while later properties like messageCache, updateState and the event flow are
     * still uninitialized, since initializers run in declaration order.
     */
    val permissionsRepository = PermissionsRepository(this)

    val messageCache: MessageCache = MessageCache()

    val updateState = UpdateState()

    /**
     * No replay and no buffer: emit suspends until every subscriber takes the event, and with no
     * subscribers the event is dropped.
     */
    private val _eventChannel
            = MutableSharedFlow<CoreEvent>()

    val eventFlow
            = _eventChannel.asSharedFlow()


    class CoreServices {
        val channelActions = ChannelActions()
        val userRepository = UserRepository()
        val userActions = UserActions()
        val nodeActions = NodeActions()
        val mediaActions = MediaActions()
        val directActions = DirectActions()
        val messageRequestApi = MessageRequestApi()
        val bitmapTransformer = BitmapTransformer
        val searchActions = SearchActions()
        val requestHelper = RequestHelper()
        val listActions = ListActions()
        val reportApi = ReportApi()
        val versionFetcher = VersionFetcher()
        val settingsActions = SettingsActions()
        val thoughtActions = ThoughtActions()
        val extraActions = ExtraActions()
        val messages get() = messageRequestApi
        val messageApi get() = messageRequestApi
        val nodes get() = nodeActions
        val node get() = nodeActions
        val repository get() = userRepository
        val loginState get() = userRepository
        val directRepository get() = directActions
    }
}

/*
 * Turns one received dispatch event into a typed payload and publishes it as a (type, payload)
 * pair on the socket's dispatchFlow. run reads the event's "data" element and uses the when on
 * type to pick either a Gson model class or a SocketActions parser. For node, topic, member-add,
 * member-ban and notification events it also launches a side-effect coroutine in the application
 * scope; the emit does not wait for that coroutine. Types with empty branches, and any parse that
 * throws, still emit, with null as the payload.
 */
package socket

import app.actions.NodeCreateHandler
import app.actions.nodeDeleteCoroutine
import app.actions.nodeMemberAddCoroutine
import app.actions.nodeMemberBanCoroutine
import app.actions.nodeUpdateCoroutine
import app.actions.notificationSocketCoroutine
import app.actions.topicCreateCoroutine
import app.actions.topicDeleteCoroutine
import app.actions.topicPositionCoroutine
import app.actions.updateTopic
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.MessageEngagement
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodePin
import cn.cyratia.mew.core.models.Notification
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.ThoughtEngagement
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.TopicPosition
import cn.cyratia.mew.core.withMain
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import app.routing.GsonProvider
import kotlinx.coroutines.launch
import coroutine.ApplicationScope as AppScope
import kotlinx.coroutines.CoroutineScope

// Parses the "data" of a dispatched event and publishes it on the socket's dispatch flow.
class DispatchJob(
    private val socket: Socket,
    private val type: EventType,
    private val payload: JsonObject
) {
    /**
     * The launch block form Java callers hand to lj.h_2.i.
     */
    fun block(): suspend CoroutineScope.() -> Unit = { run() }

    /**
     * Parsing, the side-effect launches and the final emit all happen in one call, so callers get
     * one emission per job whatever the outcome.
     */
    suspend fun run() {
        // This is null when the event has no data field, and each parse below receives that value
        // as it is.
        val data = payload.get("data")
        // Stays null for every type whose branch is empty, so those events reach collectors with a
        // null payload.
        var dispatchedData: Any? = null

        try {
            when (type) {
                EventType.USER_UPDATE -> {}
                EventType.USER_TYPING -> {
                    // Typing and message-create events are decoded by the repository's own
                    // parsers, not by Gson directly.
                    dispatchedData = socket.repository.parseTyping(data)
                }
                EventType.USER_RELATIONSHIP_UPDATE -> {}

                EventType.NODE_CREATE -> {
                    val node = GsonProvider.gson.fromJson(data, Node::class.java)
                    dispatchedData = node
                    // launch returns at once, so the handler runs apart from this job. An
                    // exception inside it is not caught by the surrounding try, and the emit below
                    // may happen before the handler finishes.
                    AppScope.get().launch { NodeCreateHandler(node).create() }
                }
                EventType.NODE_UPDATE -> {
                    val node = GsonProvider.gson.fromJson(data, Node::class.java)
                    dispatchedData = node
                    AppScope.get().launch { nodeUpdateCoroutine(node) }
                }
                EventType.NODE_DELETE -> {
                    // The repository is read here and handed to the launched coroutine as an
                    // argument, so the coroutine does not reach back into the socket.
                    val repository = socket.repository
                    val node = GsonProvider.gson.fromJson(data, Node::class.java)
                    dispatchedData = node
                    AppScope.get().launch { nodeDeleteCoroutine(repository, node) }
                }
                // Position events for nodes and topic spaces are only emitted, with a null
                // payload, and they start no side effect.
                EventType.NODE_POSITION -> {}
                EventType.NODE_TOPIC_SPACE_POSITION_CHANGE -> {}

                EventType.TOPIC_CREATE -> {
                    val topic = GsonProvider.gson.fromJson(data, Topic::class.java)
                    dispatchedData = topic
                    AppScope.get().launch { topicCreateCoroutine(topic) }
                }
                EventType.TOPIC_UPDATE -> {
                    val topic = GsonProvider.gson.fromJson(data, Topic::class.java)
                    dispatchedData = topic
                    AppScope.get().launch { updateTopic(topic) }
                }
                EventType.TOPIC_DELETE -> {
                    val topic = GsonProvider.gson.fromJson(data, Topic::class.java)
                    dispatchedData = topic
                    AppScope.get().launch { topicDeleteCoroutine(topic) }
                }
                EventType.TOPIC_POSITION -> {
                    val position = GsonProvider.gson.fromJson(data, TopicPosition::class.java)
                    dispatchedData = position
                    AppScope.get().launch { topicPositionCoroutine(position) }
                }

                // Role events carry no decoded payload and start no side effect.
                EventType.ROLE_CREATE -> {}
                EventType.ROLE_UPDATE -> {}
                EventType.ROLE_DELETE -> {}
                EventType.ROLE_POSITION -> {}

                EventType.NODE_MEMBER_ADD -> {
                    val member = GsonProvider.gson.fromJson(data, Member::class.java)
                    dispatchedData = member
                    AppScope.get().launch { nodeMemberAddCoroutine(member) }
                }
                EventType.NODE_MEMBER_UPDATE -> {
                    // Member update and member remove are only decoded and emitted; unlike add and
                    // ban, they launch nothing.
                    dispatchedData = GsonProvider.gson.fromJson(data, Member::class.java)
                }
                EventType.NODE_MEMBER_REMOVE -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, Member::class.java)
                }
                EventType.NODE_MEMBER_BAN -> {
                    val repository = socket.repository
                    val member = GsonProvider.gson.fromJson(data, Member::class.java)
                    dispatchedData = member
                    AppScope.get().launch {
                        nodeMemberBanCoroutine(member, repository)
                    }
                }
                EventType.NODE_MEMBER_ACTIVITY_CHANGE -> {
                    // Unit marks the event without decoding its data, so collectors of this type
                    // get a non-null value, whereas empty branches give null.
                    dispatchedData = Unit
                }

                EventType.MESSAGE_CREATE -> {
                    dispatchedData = socket.repository.parseMessage(data)
                }
                EventType.MESSAGE_UPDATE -> {
                    // Message update and message delete decode with plain Gson, while message
                    // create goes through the repository parser.
                    dispatchedData = GsonProvider.gson.fromJson(data, Message::class.java)
                }
                EventType.MESSAGE_DELETE -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, Message::class.java)
                }
                EventType.MESSAGE_ENGAGEMENT -> {
                    dispatchedData = GsonProvider.gson.fromJson(
                        data,
                        MessageEngagement::class.java
                    )
                }

                EventType.THOUGHT_CREATE -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, Thought::class.java)
                }
                EventType.THOUGHT_UPDATE -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, Thought::class.java)
                }
                EventType.THOUGHT_DELETE -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, Thought::class.java)
                }
                EventType.THOUGHT_ENGAGEMENT -> {
                    dispatchedData = GsonProvider.gson.fromJson(
                        data,
                        ThoughtEngagement::class.java
                    )
                }
                EventType.THOUGHT_PIN -> {
                    // Pin and unpin both decode to NodePin, so collectors tell them apart only by
                    // the event type.
                    dispatchedData = GsonProvider.gson.fromJson(data, NodePin::class.java)
                }
                EventType.THOUGHT_UNPIN -> {
                    dispatchedData = GsonProvider.gson.fromJson(data, NodePin::class.java)
                }

                // Comment events are emitted with a null payload.
                EventType.COMMENT_CREATE -> {}
                EventType.COMMENT_UPDATE -> {}
                EventType.COMMENT_DELETE -> {}
                EventType.COMMENT_ENGAGEMENT -> {}

                EventType.NOTIFICATION -> {
                    val notification = GsonProvider.gson.fromJson(data, Notification::class.java)
                    dispatchedData = notification
                    AppScope.get().launch {
                        notificationSocketCoroutine(notification)
                    }
                }
                EventType.APP_UPDATE -> {}
            }
        } catch (e: Exception) {
            // A failed parse is only logged; execution falls through to the emit instead of ending
            // the job.
            LogUtils.d("SOCKET", "[ERR] $type: ${e.message}")
            // This clears any value assigned before the failure, so a failed event always emits
            // null rather than a half-handled payload.
            dispatchedData = null
        }

        // dispatchFlow has no replay and no buffer, so this emit suspends until every current
        // collector has taken the pair. When no collector is active, the pair is dropped.
        withMain {
            socket.dispatchFlow.emit(type to dispatchedData)
        }
    }
}

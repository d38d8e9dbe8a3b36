/*
 * Shows every thread reply of one topic as a Compose screen inside a Fragment. onCreateView starts
 * loading replies into viewModel.threads and returns a ComposeView whose Content observes the
 * current topic and that reply list. Content cross-fades between an empty placeholder and
 * ThreadList, and ThreadList draws a count header followed by one ThreadReplyItem per reply. Each
 * item shows the store's thought when the store has it; otherwise it builds one from the message
 * and puts it into thoughtCache. findThought checks both, so the shared callbacks in threadAdapter
 * also resolve these locally built thoughts.
 */
package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.ui.thought.ThoughtListFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.routing.LiveMap
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.SnowflakeGenerator
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import coil.compose.AsyncImage
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import compose.rememberDerivedStateOf as rememberDerivedState
import app.thought.ThoughtCallbacks
import app.thought.ThoughtItem
import app.thought.ThoughtListAdapterOptions
import app.thought.ThoughtItemContent
import app.thought.ThoughtViewType
import app.obsarix.ThreadReply

/**
 * Expects arguments carrying "intent_node_id" and "intent_topic_id"; both are read lazily, on
 * first use of the view model or the topic load.
 */
class AllThreadRepliesFragment : Fragment() {
    companion object {
        /** The topic the state holds, null while none is loaded. */
        fun unwrapTopic(state: androidx.compose.runtime.State<Topic?>): Topic? = state.value
    }

    /**
     * A missing argument becomes an empty string, not null, so the view model and topic load still
     * run, with an empty id.
     */
    private val nodeId: String by lazy { arguments?.getString("intent_node_id") ?: "" }
    private val topicId: String by lazy { arguments?.getString("intent_topic_id") ?: "" }

    /**
     * Koin builds the view model with nodeId as its parameter, so the first read of viewModel also
     * forces nodeId and therefore reads arguments.
     */
    val viewModel: ObsaRixViewModel by viewModel { parametersOf(nodeId) }
    /**
     * Lazy because requireContext throws before the fragment is attached; the dialog is first
     * built when a callback asks for it.
     */
    private val externalLinkDialog: SensitiveOperationConfirmationDialog by lazy {
        SensitiveOperationConfirmationDialog(requireContext(), "链接跳转", "External Link", "请注意安全，您正在跳转至未知链接。确认跳转？", "确定")
    }
    /**
     * Reading value builds the dialog from the current context, or yields null when the fragment
     * has no context; the reaction callback then shows nothing.
     */
    internal val reactionDialog: Lazy<ThoughtReactionDialog?> = lazy { context?.let { ThoughtReactionDialog(it) } }

    // Thoughts built locally from thread messages that the shared store does not hold yet
    internal val thoughtCache = LiveMap<Thought>()

    /**
     * Built on first use by a reply item and captures the ObjectCache returned by viewModel.node()
     * at that moment, so lookups and openThought keep using that store. Its thought lookup goes
     * through findThought, so ids found only in thoughtCache still resolve.
     */
    private val threadAdapter by lazy {
        val store = viewModel.node()
        ThoughtCallbacks.create(
            { },
            { helpers.findSnackbarController(this) },
            { requireContext() },
            lifecycleScope,
            { externalLinkDialog },
            { findThought(store, it) },
            { ThoughtListFragment.openThought(requireContext(), it, store) },
            { },
            { },
            { _, _, _ -> reactionDialog.value?.show() },
            { store }
        )
    }
    private val sendState = ThoughtListAdapterOptions(true, false)
    /**
     * Single placeholder instances shared by every item while the real author or thought is not
     * available.
     */
    private val placeholderUser = User(username = "载入中")
    private val placeholderThought = Thought(status = "载入中")

    /**
     * Returns the ComposeView at once; the list fills in as the coroutines started here change
     * viewModel.threads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs in the fragment's lifecycle scope, not the view's, so the load keeps going if the
        // view is destroyed first.
        lifecycleScope.launch {
            // Replies are cleared only when setInputText reports a change, so a different topic
            // never shows the previous topic's replies while loading.
            if (viewModel.setInputText(topicId)) {
                viewModel.threads.clear()
                // The clear happens on the main thread before the fetch starts on IO, so the list
                // is already empty when new replies arrive.
                withContext(Dispatchers.IO) {
                    viewModel.getNextThreads(true)
                }
            }
        }
        // Subscribes only while the socket is not connected yet. Each reconnection then reloads
        // the replies off the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            // Reload the replies once the connection reports it is ready
            if (cn.cyratia.mew.core.CoreAccess.getCore().socket.connectionState.value != socket.SocketConnectionState.CONNECTED) {
                // The connection state is checked only once, at launch, so reload events are
                // collected only when the socket was not connected then. The collection ends when
                // the view's lifecycle scope is cancelled.
                viewModel.reloadEvent.asFlow().collect {
                    // Each event starts its own IO child and collect does not wait for it, so
                    // later events are received while an earlier fetch is still running.
                    launch(Dispatchers.IO) {
                        viewModel.getNextThreads(true)
                    }
                }
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // The explicit label is needed because inside apply the receiver is the
                // ComposeView, not the fragment.
                this@AllThreadRepliesFragment.Content()
            }
        }
    }

    /**
     * Shared store first, then the local cache; null when neither holds the id.
     */
    internal fun findThought(store: ObjectCache, id: String): Thought? =
        store.thoughts.get(id) ?: thoughtCache.get(id)

    @androidx.compose.runtime.Composable
    internal fun Content() {
        // Holds null until currentTopic has a value, and the delegated topic below reads it.
        val topicState = viewModel.currentTopic.observeAsState()
        val topic by topicState
        val store = viewModel.node()
        val replies = viewModel.threads
        // Remembered per topicState, so the lambdas are stable across recompositions. With no
        // topic, or no updatedAt, the key falls back to 0L.
        val topicUpdatedAt = rememberDerivedState(remember(topicState) { { topic?.updatedAt?.time ?: 0L } })
        val iconUrl = rememberDerivedState(remember(topicState) { { topic?.icon?.url } })
        // The two AnimatedVisibility blocks use opposite conditions with the same 300 ms linear
        // fades, so one fades out while the other fades in. During the fade both may be composed
        // at once.
        Column(Modifier.background(Color(0xFFF5F5F5))) {
            Header(iconUrl.value, topic?.name)
            Box(Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
                val enterTransition = remember { fadeIn(tween(300, easing = LinearEasing)) }
                val exitTransition = remember { fadeOut(tween(300, easing = LinearEasing)) }
                androidx.compose.animation.AnimatedVisibility(visible = replies.isEmpty(), enter = enterTransition, exit = exitTransition) {
                    EmptyPlaceholder()
                }
                androidx.compose.animation.AnimatedVisibility(visible = replies.isNotEmpty(), enter = enterTransition, exit = exitTransition) {
                    ThreadList(replies, topic, topicUpdatedAt.value, store)
                }
            }
        }
    }

    @androidx.compose.runtime.Composable
    fun Header(
        subject: String?,
        topicName: String?
    ) {
        // Height is fixed before padding, so the status-bar inset is taken out of the 64 dp row.
        // The white background comes after the padding, so it covers only the inner area and the
        // inset area shows the parent's background.
        Row(
            Modifier
                .height(64.dp)
                .fillMaxWidth()
                .composed {
                    padding(
                        rememberInsetsPaddingValues(
                            LocalWindowInsets.current.statusBars,
                            applyStart = true,
                            applyTop = true,
                            applyEnd = true,
                            applyBottom = true
                        )
                    )
                }
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_node_chat_header_back_button),
                "BackButton",
                Modifier
                    .padding(16.dp, 0.dp, 0.dp, 0.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true)
                    ) {
                        // Finishes the whole hosting activity, not just this fragment; it does
                        // nothing once the fragment is detached and activity is null.
                        activity?.finish()
                    }
            )
            Box(
                Modifier
                    .padding(8.dp, 0.dp, 0.dp, 0.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF1F84A3))
            ) {
                // The icon URL arrives as subject. Coil draws the drawable placeholder while
                // loading, over the Box's round tinted background.
                AsyncImage(
                    model = subject,
                    contentDescription = "TopicIcon",
                    modifier = Modifier.size(24.dp).clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_default_bonfire_node)
                )
            }
            Column(Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.Center) {
                // Rebuilt only when the name changes; a null name is interpolated by Kotlin as the
                // text "null".
                val nodeLabel = remember(topicName) { "节点：$topicName" }
                Text(
                    nodeLabel,
                    Modifier.widthIn(max = 250.dp),
                    color = Color(0xFF333333),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    "节点全部话题",
                    Modifier.widthIn(max = 250.dp),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    @androidx.compose.runtime.Composable
    internal fun EmptyPlaceholder() {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier.offset(y = (-64).dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painterResource(R.drawable.placeholder_member_search),
                    "EmptyThreadPlaceholder",
                    Modifier.size(250.dp, 250.dp)
                )
                Text("回复一条消息，再看看这里！", color = Color(0xFF687684), fontSize = 16.sp)
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun ThreadReplyItem(reply: ThreadReply, store: ObjectCache, topic: Topic?) {
        // Tracks the latest reply id, so the remember below builds a new LiveData when a reused
        // slot gets a different reply.
        val messageId by rememberUpdatedState(reply.subject.id)
        val thoughtLiveData = remember(messageId) {
            // The choice is made once per id: if the store gains this thought later, the item
            // keeps observing the local copy in thoughtCache.
            if (store.thoughts.get(messageId) != null) {
                store.thoughts.observe(messageId)
            } else {
                // Build a thought from the thread message so it can be shown like any other thought
                val message = reply.subject
                val thought = Thought(
                    id = messageId,
                    topicId = message.topicId,
                    nodeId = message.nodeId,
                    authorId = message.authorId,
                    createdAt = message.createdAt,
                    editedAt = message.updatedAt,
                    status = message.content,
                    media = message.media,
                    threadRootId = reply.subject.id,
                    replyMessages = message.replyMessages,
                    replyMessageCount = message.replyMessageCount,
                    reactions = message.reactions,
                    lastReply = SnowflakeGenerator.pack(0, (message.updatedAt ?: message.createdAt).time, 0)
                )
                // Stored before observing, and findThought can later resolve the same id through
                // thoughtCache when a callback asks for it.
                thoughtCache.put(thought.id, thought)
                thoughtCache.observe(messageId)
            }
        }
        // The placeholder shows until the LiveData has a value.
        val thought = thoughtLiveData.observeAsState().value ?: placeholderThought
        // Rebuilt only when the id or the deleted flag changes; other edits keep the earlier item
        // and its computed view type.
        val thoughtItem = remember(thought.id, thought.deleted) {
            ThoughtItem(thought.id, thought.id, ThoughtViewType.typeOf(thought, null, store), null, thought.deleted)
        }
        // Looked up once per author id, not observed, so a user added to the store later does not
        // replace the placeholder here.
        val user = remember(reply.subject.authorId) {
            store.users.get(reply.subject.authorId) ?: placeholderUser
        }
        Box(
            Modifier
                .background(Color.White)
                .fillMaxWidth()
        ) {
            ThoughtItemContent(
                store,
                thought,
                reply.subject,
                user,
                reply.flattenedReplies,
                topic,
                sendState,
                true,
                false,
                thoughtItem,
                threadAdapter
            )
        }
    }

    @androidx.compose.runtime.Composable
    private fun ThreadList(
        replies: SnapshotStateList<ThreadReply>,
        topic: Topic?,
        topicUpdatedAt: Long,
        store: ObjectCache
    ) {
        // Remembered so the scroll position survives recomposition.
        val listState = rememberLazyListState()
        // Lets the item lambdas read the newest topic without being recreated.
        val currentTopic by rememberUpdatedState(topic)
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keyed by the topic's update time, so an updated topic gives the header a new key and
            // discards its remembered state. With no topic the key is 0L.
            item(key = topicUpdatedAt) {
                // replies.size is never null, so the loading-text branch of the label is not
                // reached from here.
                ThreadCountLabel(replies.size)
            }
            // Items have no key, so item state follows list position rather than reply identity.
            items(replies) { reply ->
                ThreadReplyItem(reply, store, currentTopic)
            }
        }
    }

    @androidx.compose.runtime.Composable
    internal fun ThreadCountLabel(
        threadCount: Int?,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFEDEFF0))
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painterResource(R.drawable.ic_thread_bubble), "Thread Bubble", Modifier.size(20.dp))
            // A count of 3 gives "3" followed by the fixed suffix; null gives the fixed loading
            // text instead.
            val label = remember(threadCount) {
                if (threadCount == null) "载入中" else "${threadCount}条历史衍生话题"
            }
            Text(
                label,
                Modifier.padding(start = 4.dp),
                color = Color(0xFF5AA7B8),
                fontWeight = FontWeight.Medium,
                lineHeight = 16.8.sp
            )
        }
    }
}

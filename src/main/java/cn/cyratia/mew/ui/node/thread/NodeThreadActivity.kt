package cn.cyratia.mew.ui.node.thread

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.ReactionPicker
import app.chat.thread.RoleLabelComposable
import app.chat.thread.ThreadNodeAction
import app.chat.thread.ThreadScreenContent
import app.chat.thread.ThreadContentLayout
import app.chat.thread.TopicHeaderComposable
import app.auth.LiveDataDispatcher
import app.callback.CallbackDispatcher2
import app.ui.observer.UiObserver
import androidx.compose.material.Scaffold
import app.chat.MessageItem
import app.chat.thread.RootMessageMenuHandler
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.ZonePermission
import app.functional.None
import app.functional.Some
import app.util2.StampOrder
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.databinding.ActivityThreadBinding
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.ui.chat.ChatPicSureDialog
import cn.cyratia.mew.ui.chat.ChatViewModel
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The replies of one thread of a node topic: the root message, its replies and the input bar.
 */
class NodeThreadActivity : BaseActivity<ActivityThreadBinding>() {
    companion object Launcher {
        const val INTENT_NODE_ID = "intent_node_id"
        const val INTENT_TOPIC_ID = "intent_topic_id"
        const val INTENT_THREAD_ID = "intent_thread_id"
        const val INTENT_THOUGHT_ID = "intent_thought_id"
        const val INTENT_TRIGGER_ACTION = "intent_trigger_action"
        const val INTENT_FROM = "intent_from"

        @JvmStatic
        fun newIntent(
            context: Context,
            nodeId: String,
            topicId: String?,
            threadId: String,
            thoughtId: String?,
            triggerAction: String?,
            from: String,
        ): Intent {
            return Intent(context, NodeThreadActivity::class.java).apply {
                putExtra(INTENT_NODE_ID, nodeId)
                putExtra(INTENT_TOPIC_ID, topicId)
                putExtra(INTENT_THREAD_ID, threadId)
                putExtra(INTENT_THOUGHT_ID, thoughtId)
                putExtra(INTENT_TRIGGER_ACTION, triggerAction)
                putExtra(INTENT_FROM, from)
            }
        }

        @JvmStatic
        fun createIntent(context: Context, nodeId: String, topicId: String?, threadId: String, from: String) =
            newIntent(context, nodeId, topicId, threadId, null, null, from)

        @JvmStatic
        fun createShortIntent(context: Context, nodeId: String, topicId: String?, threadId: String?, from: String) =
            createIntent(context, nodeId, topicId, threadId ?: "", from)

        @JvmStatic
        fun moveStampToFront(activity: NodeThreadActivity, stampId: String) = activity.moveStampToFront(stampId)
    }

    val nodeId: String by lazy { intent.getStringExtra(INTENT_NODE_ID) ?: "" }
    val topicId: String? by lazy { intent.getStringExtra(INTENT_TOPIC_ID) }
    private val threadId: String by lazy { intent.getStringExtra(INTENT_THREAD_ID) ?: "" }
    val thoughtId: String? by lazy { intent.getStringExtra(INTENT_THOUGHT_ID) }
    val from: String? by lazy { intent.getStringExtra(INTENT_FROM) }

    val viewModel: NodeThreadViewModel by viewModel { parametersOf(nodeId) }

    /** The messages of the thread live in the view model. */
    val chatModel: ChatViewModel get() = viewModel

    /** The frame clock the root message's scroll animations run on. */
    val frameClock = AndroidUiDispatcher.Main
    val scrollState = ScrollState(0)

    /** The text of the message being replied to; null when not replying. */
    val replyText = MutableStateFlow<String?>(null)
    val sendEnabled = MutableStateFlow(true)

    var recyclerView: RecyclerView? = null
    var rootLayout: View? = null

    /** A copy, so moveStampToFront reorders only this screen's list. */
    val stamps = StampOrder.getSortedStamps().toMutableList() as ArrayList<Stamp>

    val adapter by lazy { ChatAdapter(viewModel.core, false, true) }
    val messageAdapter get() = adapter

    val reactionDialog by lazy { ThoughtReactionDialog(this) }
    val attachmentDialog = lazy { ReactionPicker(this).apply { onStampSelected = StampSelectedCallback(this@NodeThreadActivity) } }
    val reportDialog = lazy { ReportDialog(this).apply { onSubmit = ReportRefAdapter(this@NodeThreadActivity) } }
    val recallDialog = lazy {
        SensitiveOperationConfirmationDialog(this, "撤回消息", "Recall Message", "确定撤回这条消息吗", "撤回消息")
    }
    val picSureDialog by lazy { ChatPicSureDialog(this).apply { onConfirm = PicDialogCallbackRef(this@NodeThreadActivity) } }

    override fun createBinding(): ActivityThreadBinding {
        val view = layoutInflater.inflate(R.layout.activity_thread, null, false)
        return ActivityThreadBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.compose_view),
            view.findViewById(R.id.content_layout),
        )
    }

    override fun initView() {
        // The topic's header, the root message over its replies, and the input bar at the bottom.
        // The bar's column fills the size it is given: measured without a height bound, it takes
        // its content's height (with the keyboard's, through its imePadding).
        binding.composeView.setContent {
            Scaffold(
                topBar = { TopicHeaderComposable(viewModel.core.topics.observe(topicId ?: ""), this)() },
                bottomBar = { Box(Modifier.wrapContentHeight(unbounded = true)) { ThreadScreenContent(this@NodeThreadActivity, this@NodeThreadActivity) } },
            ) { ThreadContentLayout(this, scrollState, viewModel.rootMessage, viewModel.core, this)(it) }
        }
        adapter.setOnItemLongClickListener(app.dispatch.CallbackDispatcher(this, 0))
        adapter.setOnItemChildLongClickListener(app.callback.CallbackDispatcher(this, 0))
        adapter.setOnItemChildClickListener(CallbackDispatcher2(this, -1))
    }

    override fun initData() {
        viewModel.setInputText(topicId)
        // A new root fetches the first page of replies; the list shows those of this root.
        viewModel.guildIdLiveData.observe(this, UiObserver(this, 11))
        viewModel.messageListLiveData.observe(this, LiveDataDispatcher(this, 13))
        viewModel.guildIdLiveData.value = threadId
    }

    fun getRootMessageId(): String = threadId

    /** Leaves reply mode: the preview is cleared and the next message replies to the thread root. */
    fun prepareReplyFromMessage() {
        replyText.value = null
        sendEnabled.value = true
        viewModel.replyTarget = None
    }

    /** Enters reply mode: the next message replies to this one, whose text shows as the preview. */
    fun replyToMessage(view: View, item: MessageItem) {
        replyText.value = item.message.content
        viewModel.replyTarget = Some(item.message.id)
    }

    /** Shows the message menu (copy, save, report, recall and reactions) for a long-pressed row. */
    fun showMessageMenu(view: View, item: MessageItem) = RootMessageMenuHandler(this)(item.message)

    /** Scrolls the reply list to the message with this id, if it is loaded. */
    fun highlightMessage(messageId: String) {
        val index = adapter.data.indexOfFirst { it.message.id == messageId }
        if (index >= 0) recyclerView?.scrollToPosition(index)
    }

    /** Loads the next page of replies. */
    suspend fun requestNextPage() {
        viewModel.getNextThreadReplies(viewModel.guildIdLiveData.value, nodeId)
    }

    fun moveStampToFront(stampId: String) {
        // first throws if stampId is not in stamps.
        val stamp = stamps.first { it.id == stampId }
        stamps.remove(stamp)
        stamps.add(0, stamp)
    }

    /** Over the input bar while sending is not allowed: the label and action for the permission state. */
    @Composable
    fun composeTierIcon(permission: ZonePermission?) {
        if (permission != null && permission != ZonePermission.ALLOW) {
            Button(onClick = ThreadNodeAction(this), content = RoleLabelComposable(permission))
        }
    }

    /** Adds the stamp to the message, on the list row first and then on the server. */
    fun updateReaction(messageId: String, stamp: Stamp?, fromPicker: Boolean) {
        if (stamp == null) return
        if (adapter.updateReaction(stamp.id, messageId, fromPicker)) {
            viewModel.addStamp(messageId, stamp.id)
        }
    }
}

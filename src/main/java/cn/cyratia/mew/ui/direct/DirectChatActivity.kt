/*
 * Runs a one-to-one chat screen. Topic and user ids arrive as intent extras and reach a Koin view
 * model through DirectParameters. initView wires the message list, the input box, the blurred top
 * bar, keyboard padding and every adapter callback. observeStart subscribes to the view model's
 * LiveData and flows, and initListener starts loading once a Direct first arrives. Scrolling near
 * either end of the list loads older or newer pages, with two flags stopping repeated loads. A
 * reaction is applied to the adapter at once, recorded in the view model's pending buffer, and
 * then sent.
 */
package cn.cyratia.mew.ui.direct

import app.services.CurrentUserCheck
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.MainScope
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageItem
import app.chat.ReactionPicker
import com.blankj.utilcode.util.ClickUtils
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.databinding.ActivityDirectChatBinding
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.ui.chat.ChatInput
import cn.cyratia.mew.ui.chat.ChatPicSureDialog
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuPopupView
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.growingio.android.sdk.autoburry.VdsAgent
import app.profile.PlaceholderType
import app.config.DomainConfig
import app.direct.list.DirectParameters
import app.direct.list.MessageMutationCollector
import app.util.AtomicDelegate
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import app.functional.Failure
import app.functional.Success
import app.functional.tryOf
import app.callback.CallbackDispatcher2
import app.download.ImageSaver
import kotlinx.coroutines.launch
import app.callback.CallbackDispatcher
import app.callback.TaggedListener
import app.dispatch.CallbackDispatcher as ItemClickDispatcher
import org.koin.core.parameter.parametersOf
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.KeyboardUtils
import app.auth.ObserverDispatcher
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picture.PictureLauncher
import app.obsarix.StampAction
import app.util.statusBarHeight
import app.util2.StampOrder
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import toast.ToastHelper

class DirectChatActivity : BaseActivity<ActivityDirectChatBinding>() {

    companion object {
        /**
         * Both ids may be null. They are read back lazily under the same keys by topicId and
         * userId, which feed the view model's parameters.
         */
        fun createIntent(context: Context, topicId: String? = null, userId: String? = null): Intent {
            val intent = Intent(context, DirectChatActivity::class.java)
            intent.putExtra("intent_topic_id", topicId)
            intent.putExtra("intent_user_id", userId)
            return intent
        }
    }

    private val mainScope = MainScope()

    /**
     * Set to true when a load of newer messages is launched from the bottom zone. The scroll
     * listener clears it only once the last visible item is more than five items from the end, so
     * a new load needs the user to leave the zone first.
     */
    var inBottomCriticalRegion: Boolean by AtomicDelegate()

    /**
     * Counterpart of the bottom flag for history loads: it is set when tryGetHistoryMessages is
     * launched, and cleared once the first visible position goes above 5.
     */
    var inTopCriticalRegion: Boolean by AtomicDelegate()


    /**
     * The parameters are built from the lazy extras, so the intent is first read when the view
     * model is first accessed.
     */
    val viewModel: DirectChatViewModel by viewModel {
        parametersOf(
            DirectParameters(
                topicId,
                userId
            )
        )
    }


    private val topicId by lazy { intent.getStringExtra("intent_topic_id") }

    private val userId by lazy { intent.getStringExtra("intent_user_id") }


    private val thoughtReactionDialog by lazy { ThoughtReactionDialog(this@DirectChatActivity) }

    /**
     * A mutable copy of the sorted stamps, offered as quick reactions in the context menu.
     * moveStampToFront reorders it so the most recently picked stamp comes first.
     */
    private val stamps = StampOrder.getSortedStamps().toMutableList() as ArrayList<Stamp>

    val picSureDialog by lazy {
        ChatPicSureDialog(this@DirectChatActivity).apply {
            onConfirm = PicDialogCallbackReference(this@DirectChatActivity)
        }
    }

    private val reportDialog by lazy {
        ReportDialog(this@DirectChatActivity).apply {
            onSubmit = ReportFunctionReference(this@DirectChatActivity)
        }
    }

    /**
     * Used only for links whose host is not the primary domain. onLinkClick sets its confirm
     * action for each link.
     */
    private val externalLinkDialog by lazy {
        SensitiveOperationConfirmationDialog(
            this@DirectChatActivity,
            "链接跳转",
            "External Link",
            "请注意安全，您正在跳转至未知链接。确认跳转？",
            "确定"
        )
    }

    private val reactionPicker by lazy {
        ReactionPicker(this@DirectChatActivity).apply {
            onStampSelected = StampPickedCallback(this@DirectChatActivity)
            onTextSelected = ReactionIdCallback(this@DirectChatActivity)
        }
    }

    /**
     * Its confirm action is set again for each message in showContextMenu, so it always acts on
     * the last message chosen there.
     */
    private val recallDialog by lazy {
        SensitiveOperationConfirmationDialog(
            this@DirectChatActivity,
            "撤回消息",
            "Recall Message",
            "确定撤回这条消息吗",
            "撤回消息"
        )
    }

    val placeholder by lazy {
        EmptyPlaceholder(this@DirectChatActivity).apply {
            type = PlaceholderType.DIRECT
        }
    }

    /**
     * The adapter shares the view model's entryCache, so both work on the same entry store.
     */
    val adapter by lazy {
        ChatAdapter(viewModel.entryCache, true)
    }

    /**
     * The listener does three jobs: it hides the keyboard on upward flings, it triggers history or
     * newer-page loads near the list ends, and it clears the new-message state when the list
     * cannot scroll further down.
     */
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A negative dy means the content moves toward older messages. The keyboard hides
                // only after a move of at least 20 px, so small jitters leave it open.
                if (dy <= -20) {
                    KeyboardUtils.hideSoftInput(this@DirectChatActivity)
                }
                val layoutManagerRaw = binding.rvChat.layoutManager
                if (layoutManagerRaw is LinearLayoutManager) {
                    val layoutManager = layoutManagerRaw
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Leaving the top zone re-arms history loading. For example, first visible
                    // position 6 clears the flag, and scrolling back to position 5 or lower can
                    // load again.
                    if (firstItemPosition > 5) {
                        inTopCriticalRegion = false
                    }
                    // With 100 items, a last visible position of 94 or lower clears the flag,
                    // while 95 to 99 keeps it set.
                    if (lastItemPosition < adapter.data.size - 5) {
                        inBottomCriticalRegion = false
                    }
                    val isDragging = dy < 0
                    // Loading older messages takes precedence over loading newer ones
                    if (isDragging && firstItemPosition <= 5 &&
                        viewModel.isAtBottomLiveData.value != true && !inTopCriticalRegion
                    ) {
                        // The flag is set before the coroutine starts, so the many scroll events
                        // that follow in the same zone do not launch duplicate requests.
                        inTopCriticalRegion = true
                        scope.launch {
                            viewModel.tryGetHistoryMessages()
                        }
                    } else if (dy > 0 && adapter.data.isNotEmpty() && lastItemPosition >= adapter.data.size - 5) {
                        if (!inBottomCriticalRegion) {
                            inBottomCriticalRegion = true
                            scope.launch {
                                // The intermediate-position state is cleared only when
                                // requestAfter returns true.
                                if (viewModel.requestAfter()) {
                                    viewModel.atIntermediatePosition = false
                                }
                            }
                        }
                    }
                }
                // When the list cannot scroll further down, the user is at the newest message, so
                // the view model's new-message state is reset.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.setHasNewMessages(false)
                }
            }
        }
    }

    override fun initView() {
        // Edge-to-edge layout: the decor no longer pads for system bars. Status-bar and keyboard
        // space are added by hand below.
        binding.root.setPadding(0, 0, 0, 0)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // A saved draft for this user is restored into the input before the watchers are attached,
        // so restoring it does not go through them.
        userId?.let {
            CoreAccess.get().drafts.saved[it]?.let { draft ->
                binding.widgetChatInput.editText.setText(
                    Editable.Factory.getInstance().newEditable(draft)
                )
            }
        }
        // Keeps the pending draft for the peer in step with the input. Empty text removes the
        // entry. Nothing is recorded until direct and its peerId are non-null.
        binding.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.direct.value?.let {
                    it.peerId?.let { pid ->
                        val drafts = CoreAccess.get().drafts
                        val text = binding.widgetChatInput.text.toString()
                        if (text.isEmpty()) {
                            drafts.pending.remove(pid)
                        } else {
                            drafts.pending[pid] = text
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Only the top padding changes, to the status-bar height, so the bar's content sits below
        // the status bar.
        binding.blurNavigationBar.setPadding(
            binding.blurNavigationBar.paddingLeft, statusBarHeight,
            binding.blurNavigationBar.paddingRight, binding.blurNavigationBar.paddingBottom
        )
        // Keyboard height is the decor height minus the bottom of the visible frame. For example,
        // 2400 minus 1600 gives 800 px of bottom padding on the input row. When the frame reaches
        // the decor bottom, the padding goes back to 0.
        val activityRootView = this@DirectChatActivity.window.decorView
        activityRootView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // One Rect is reused across every layout pass to avoid allocating on each
                // callback.
                private val rect = Rect()
                override fun onGlobalLayout() {
                    activityRootView.getWindowVisibleDisplayFrame(rect)
                    val kbHeight = activityRootView.height - rect.bottom
                    binding.llInput.setPadding(
                        binding.llInput.paddingLeft, binding.llInput.paddingTop,
                        binding.llInput.paddingRight, kbHeight
                    )
                }
            })
        // Debounced so that quick repeated taps on back call finish only once.
        ClickUtils.applySingleDebouncing(binding.ivBack) { finish() }
        val root = binding.root
        // The window background is used to clear each blur frame. The blur radius is 6, and
        // auto-update re-blurs as the content underneath changes.
        val windowBackground = window.decorView.background
        binding.blurNavigationBar.setupWith(root)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
        val layoutManager = LinearLayoutManager(this@DirectChatActivity)
        // stackFromEnd pins a short conversation to the bottom, next to the input.
        layoutManager.stackFromEnd = true
        binding.rvChat.layoutManager = layoutManager
        binding.rvChat.addOnScrollListener(scrollListener)
        binding.rvChat.adapter = adapter
        // The placeholder is installed only when no empty view exists yet.
        if (!adapter.hasEmptyView()) {
            adapter.setEmptyView(placeholder)
        }
        adapter.onReactionChanged = viewModel::updateReaction
        // This callback needs a non-null rootMessageId. A missing nodeId is passed as an empty
        // string, which openThread resolves through the topic.
        adapter.onThreadMessageClick = {
            openThread(
                nodeId = it.nodeId ?: "",
                topicId = it.topicId,
                messageId = it.rootMessageId!!
            )
        }
        // A thread opens only for messages with at least one reply, and the reply count is tracked
        // as the label. The lambda returns true in every case.
        adapter.onMessageAction = {
            val m = it
            if (m.replyMessageCount >= 1) {
                Analytics.track(
                    "thread_thread_thread_click",
                    label = m.replyMessageCount.toString(),
                    properties = mapOf("from" to "chat")
                )
                openThread(
                    nodeId = m.nodeId ?: "",
                    topicId = m.topicId,
                    messageId = m.id
                )
            }
            true
        }
        // m.thread holds the id of another message. If that message is not in the currently loaded
        // list, the click does nothing.
        adapter.onThreadClick = md@{ m ->
            if (m.thread != null) {
                val target = chatState.messageListLiveData.value?.find { it.id == m.thread } ?: return@md
                openThread(
                    nodeId = target.nodeId ?: "",
                    topicId = target.topicId,
                    messageId = target.id
                )
            }
        }
        // The keyboard hides first. A URL that parses with the primary domain as host is handled
        // in a coroutine. Any other host only gets an open action set on the confirmation dialog.
        // A parse failure shows a toast for 1500 ms.
        adapter.onLinkClick = { url ->
            KeyboardUtils.hideSoftInput(this@DirectChatActivity)
            when (val result = tryOf(ParseUriFunction(url))) {
                is Success -> {
                    val uri = result.value
                    if (uri.host == DomainConfig.primaryDomain) {
                        scope.launch { openUriIfUnhandledCoroutine(this@DirectChatActivity, uri) }
                    } else {
                        externalLinkDialog.setConfirmAction { app.thought.OpenUriAction(uri) { this@DirectChatActivity }() }
                    }
                }
                is Failure -> {
                    ToastHelper.of(this@DirectChatActivity).showInfo("链接解析失败", 1500L)
                }
            }
        }
        // Click and long-click events go to dispatcher objects that hold this activity together
        // with an integer argument.
        adapter.setOnItemChildClickListener(CallbackDispatcher2(this, 5))
        adapter.setOnItemClickListener(ItemClickDispatcher(this, 3))
        adapter.setOnItemChildLongClickListener(TaggedListener(this, 3))
        adapter.setOnItemLongClickListener(CallbackDispatcher(this, 2))
        adapter.onReactionToggle = r@{ it, mid ->
            if (it.me) {
                if (adapter.removeReaction(it.stamp, mid, true)) {
                    Analytics.track("reaction_cancel_click")
                    viewModel.pendingBuffer.add(StampAction.RemoveStamp(it.stamp, mid, true))
                    viewModel.removeStamp(mid, it.stamp)
                    return@r
                }
            }
            if (adapter.addReaction(it.stamp, mid, true)) {
                Analytics.track("reaction_add_click")
                viewModel.pendingBuffer.add(StampAction.AddStamp(it.stamp, mid, true))
                viewModel.addStamp(mid, it.stamp)
            }
        }
        adapter.onNodeClick = {
            Analytics.track(
                "im_node_card_click",
                label = "chat",
                properties = mapOf("nodeId" to it.id)
            )
            startActivity(NodeActivity.createIntent(this@DirectChatActivity, it.id))
        }
        // The tapped node and its list index are both passed to the coroutine, which acts on the
        // card at that position.
        adapter.onNodeAction = { node, index ->
            Analytics.track(
                "im_node_card_join_click",
                label = "chat",
                properties = mapOf("nodeId" to node.id)
            )
            scope.launch { nodeChangedCoroutine(this@DirectChatActivity, node, index) }
        }
        // The input is cleared even for blank text, but only non-blank text is sent. Clearing
        // fires the draft watcher, which drops the pending draft. The send is posted to the list's
        // queue, so it runs on a later main-loop pass.
        binding.widgetChatInput.setOnSendButtonClick {
            Analytics.track("send_message", label = "chat")
            val text = binding.widgetChatInput.text.toString()
            binding.widgetChatInput.clear()
            if (!text.isBlank()) {
                binding.rvChat.post { scope.launch { sendTextCoroutine(this@DirectChatActivity, text) } }
            }
        }
        binding.widgetChatInput.setOnMediaButtonClick {
            Analytics.track("media_add_click", label = "chat")
            PictureLauncher.launchMediaPickerWithDefaults(this@DirectChatActivity, onSuccess = PicSureCallback(this@DirectChatActivity))
        }
        // Screen height minus app height, for example 2400 - 2250 = 150. This system-bar offset is
        // added to the input's measured height to get the height the picker shows at.
        val ch = ScreenUtils.getScreenHeight() - ScreenUtils.getAppScreenHeight()
        binding.widgetChatInput.setOnStampButtonClick {
            KeyboardUtils.hideSoftInput(this)
            val imen = binding.widgetChatInput.measuredHeight
            val height = imen + ch
            reactionPicker.showPicker(root, height)
        }
        // A second watcher, added after the draft watcher, so each edit updates the draft and also
        // notifies the view model.
        binding.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.notifyInputChanged()
            }
        })
    }

    override fun observeStart() {
        viewModel.peer.observe(this, androidx.lifecycle.h_2(this, 1))
        viewModel.messageListLiveData.observe(this, app.auth.ScreenObserver(this, 2))

        // Reaction events from the view model are applied to the adapter with their requestFromMe
        // flag and tracked again in analytics.
        launchInLifecycleRepeatOn {
            viewModel.reactionEvents.collect { event ->
                when (event) {
                    is StampAction.AddStamp -> {
                        adapter.addReaction(event.stampId, event.messageId, event.requestFromMe)
                        Analytics.track("reaction_add_click")
                    }
                    is StampAction.RemoveStamp -> {
                        adapter.removeReaction(event.stampId, event.messageId, event.requestFromMe)
                        Analytics.track("reaction_cancel_click")
                    }
                }
            }
        }
        // Collecting never returns while the flow is active, so it runs in its own lifecycle-bound
        // coroutine.
        launchInLifecycleRepeatOn { observeMutations() }

        viewModel.loadingLiveData.observe(this, ObserverDispatcher(this, 1))

        viewModel.blocked.observe(this, BlockedObserver(this, 1))

        // Null events are skipped. Any other value is shown as a toast message.
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                if (it != null) {
                    ToastHelper.of(this@DirectChatActivity).showMessage(it)
                }
            }
        }
    }

    /**
     * Suspends for as long as actionFlow emits. Every mutation is handed to a
     * MessageMutationCollector bound to this activity.
     */
    suspend fun observeMutations() {
        viewModel.actionFlow.collect(MessageMutationCollector(this))
    }

    override fun initListener() {
        // A one-shot observer. The first non-null Direct starts the data request and removes this
        // observer, so later updates to direct do not trigger new requests.
        viewModel.direct.observe(this, object : Observer<Direct?> {
            override fun onChanged(t: Direct?) {
                if (t != null) {
                    scope.launch { requestDataChangedCoroutine(this@DirectChatActivity) }
                    viewModel.direct.removeObserver(this)
                }
            }
        })
    }

    /**
     * Views are looked up one by one. id always holds the id of the last lookup, so the exception
     * names the first required view that is missing. The root ConstraintLayout fills two
     * constructor slots.
     */
    override fun createBinding(): ActivityDirectChatBinding {
        val view = layoutInflater.inflate(R.layout.activity_direct_chat, null, false)
        var id = R.id.blur_navigation_bar
        val blurNavigationBar = ViewBindings.findChildViewById<View>(view, id) as BlurView?
        if (blurNavigationBar != null) {
            id = R.id.btn_permissions_block
            val btnPermissionsBlock = ViewBindings.findChildViewById<View>(view, id) as AppCompatButton?
            if (btnPermissionsBlock != null) {
                id = R.id.iv_avatar
                val ivAvatar = ViewBindings.findChildViewById<View>(view, id) as ShapeableImageView?
                if (ivAvatar != null) {
                    id = R.id.iv_back
                    val ivBack = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
                    if (ivBack != null) {
                        id = R.id.ll_input
                        val llInput = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                        if (llInput != null) {
                            id = R.id.load_indicator
                            val loadIndicator = ViewBindings.findChildViewById<View>(view, id) as CircularProgressIndicator?
                            if (loadIndicator != null) {
                                // The inflated root must be a ConstraintLayout, otherwise this
                                // cast throws a ClassCastException.
                                val root = view as ConstraintLayout
                                id = R.id.rv_chat
                                val rvChat = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                if (rvChat != null) {
                                    id = R.id.tv_name
                                    val tvName = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                    if (tvName != null) {
                                        id = R.id.widget_chat_input
                                        val widgetChatInput = ViewBindings.findChildViewById<View>(view, id) as ChatInput?
                                        if (widgetChatInput != null) {
                                            return ActivityDirectChatBinding(
                                                root,
                                                blurNavigationBar,
                                                btnPermissionsBlock,
                                                ivAvatar,
                                                ivBack,
                                                llInput,
                                                loadIndicator,
                                                root,
                                                rvChat,
                                                tvName,
                                                widgetChatInput
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val idName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $idName")
    }

    /**
     * A second name for viewModel, used by the thread lookup in onThreadClick.
     */
    val chatState get() = viewModel

    /**
     * An empty nodeId is replaced by the node of the topic cached in CoreAccess. It stays empty if
     * topicId is null or the topic is unknown. Both branches open the thread with the source
     * "chat".
     */
    fun openThread(nodeId: String, topicId: String?, messageId: String?) {
        if (nodeId.isEmpty()) {
            val nodeId2 = topicId?.let { CoreAccess.get().topics[it] }?.nodeId ?: ""
            startActivity(
                NodeThreadActivity.Launcher.createShortIntent(
                    this@DirectChatActivity,
                    nodeId2,
                    topicId,
                    messageId,
                    "chat"
                )
            )
        } else {
            startActivity(
                NodeThreadActivity.Launcher.createShortIntent(
                    this@DirectChatActivity,
                    nodeId,
                    topicId,
                    messageId,
                    "chat"
                )
            )
        }
    }

    /**
     * Throws NoSuchElementException if no stamp has the id. For example, [a, b, c] with c becomes
     * [c, a, b].
     */
    fun moveStampToFront(targetId: String) {
        val stamp = stamps.first { it.id == targetId }
        stamps.remove(stamp)
        stamps.add(0, stamp)
    }

    /**
     * Jumps to the last index, then scrolls 100 px more to show the rest of a tall final item. An
     * empty list gives position -1.
     */
    fun scrollToBottom() {
        binding.rvChat.scrollToPosition(adapter.data.size - 1)
        binding.rvChat.smoothScrollBy(0, 100)
    }

    fun showContextMenu(anchorView: View, message: MessageItem) {
        val uploadImage = ObsaRixContextMenuActionItemView.ActionType.SAVE_IMAGE
        val reportMessage = ObsaRixContextMenuActionItemView.ActionType.REPORT
        val copy = ObsaRixContextMenuActionItemView.ActionType.COPY
        val recall = ObsaRixContextMenuActionItemView.ActionType.RECALL
        // Emoji messages from other people get no menu at all.
        if (!CurrentUserCheck.isCurrentUser(message.message.authorId) && message is MessageItem.EmojiMessage) return
        // flag marks emoji messages. flagA adds replies that quote an emoji. flagB adds node
        // cards. Menus for flagB hide the copy action and quick reactions.
        val flag = message is MessageItem.EmojiMessage
        val flagA = flag || message is MessageItem.RepliedMessage && message.originalMessage is MessageItem.EmojiMessage
        val flagB = flagA || message is MessageItem.NodeCardMessage
        val contentView = ObsaRixContextMenuPopupView(this@DirectChatActivity)
        // Actions depend on the author and on media. Own emoji: recall only. Own text: copy and
        // recall. Own media: save image and recall. Others' text: copy and report. Others' media:
        // save image and report.
        contentView.attachments = (
            when {
                CurrentUserCheck.isCurrentUser(message.message.authorId) && flag -> listOf(recall)
                CurrentUserCheck.isCurrentUser(message.message.authorId) && message.message.media.isEmpty() ->
                    listOf(
                        copy,
                        recall
                    )
                CurrentUserCheck.isCurrentUser(message.message.authorId) && message.message.media.isNotEmpty() ->
                    listOf(
                        uploadImage,
                        recall
                    )
                !CurrentUserCheck.isCurrentUser(message.message.authorId) && message.message.media.isEmpty() ->
                    listOf(
                        copy,
                        reportMessage
                    )
                !CurrentUserCheck.isCurrentUser(message.message.authorId) && message.message.media.isNotEmpty() ->
                    listOf(
                        uploadImage,
                        reportMessage
                    )
                else -> listOf()
            }
        )
        // For example, my own node card without media starts as [copy, recall] and ends as
        // [recall].
        if (flagB) contentView.attachments = (contentView.attachments.mapNotNull {
            if (it == ObsaRixContextMenuActionItemView.ActionType.REPLY || it == copy) null
            else it
        })
        contentView.reactions = (if (flagB) listOf() else stamps)
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // The popup takes the content's measured size and is created focusable, so it receives
        // input focus while shown.
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            this.animationStyle = android.R.style.Animation_Dialog
            this.width = contentView.measuredWidth
            this.height = contentView.measuredHeight
        }
        // Every action dismisses the popup afterwards. Save image uses only the first media item's
        // URL.
        contentView.setOnActionClickListener {
            when (it) {
                ObsaRixContextMenuActionItemView.ActionType.COPY -> {
                    ClipboardUtils.copyText(message.message.content)
                    ToastUtils.showShort("复制成功")
                }
                ObsaRixContextMenuActionItemView.ActionType.REPORT ->
                    reportDialog.apply { setRefId(message.message.id) }.show()
                ObsaRixContextMenuActionItemView.ActionType.SAVE_IMAGE ->
                    ImageSaver.saveImageToGallery(
                        this,
                        message.message.media[0].getMedia()?.url
                    )
                // Recall binds this message into the recall dialog's confirm action.
                ObsaRixContextMenuActionItemView.ActionType.RECALL ->
                    recallDialog.setConfirmAction(MessageRefreshAction(this, message))
                else -> {}
            }
            popupWindow.dismiss()
        }
        // A true second argument opens the full reaction dialog and binds its selection to this
        // message. Otherwise the stamp must be non-null. It is moved to the front of the quick
        // list and added the same way as in onReactionToggle.
        contentView.setOnReactionClickListener { stamp, it ->
            if (it) {
                Analytics.track("reaction_picker_open")
                thoughtReactionDialog.show()
                VdsAgent.showDialog(thoughtReactionDialog)
                thoughtReactionDialog.onStampSelected = StampPickedAction(this, message)
            } else {
                val picked = stamp!!
                moveStampToFront(picked.id)
                if (adapter.addReaction(
                        picked.id,
                        message.message.id, true
                    )
                ) {
                    Analytics.track("reaction_add_click")
                    viewModel.pendingBuffer.add(StampAction.AddStamp(picked.id, message.message.id, true))
                    viewModel.addStamp(message.message.id, picked.id)
                }
            }
            popupWindow.dismiss()
        }
        // The menu drops down below the anchor, shifted 30 px to the right.
        popupWindow.showAsDropDown(anchorView, 30, 0)
        VdsAgent.showAsDropDown(popupWindow, anchorView, 30, 0)
    }
}

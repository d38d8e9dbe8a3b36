/*
 * Shows one topic of a node as a chat screen: a message list, an input bar with a reply preview,
 * and popups for stamps, reactions, reports and links. initView wires the RecyclerView, the
 * adapter callbacks and the input widgets, and observeStart subscribes to the view model's
 * LiveData and flows. List changes from the view model reach the adapter through
 * ObsaRixMutationCollector. Reply state is shared between three flows read by ReplyPreviewBar and
 * the view model's pendingSticker, and resetInput clears all of them together. onPause saves the
 * id of the lowest visible message for the topic, and onStop restores the channel tracker's
 * earlier state only when the app has gone to the background.
 */
package cn.cyratia.mew.ui.node.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.track
import app.chat.MessageItem
import app.chat.ReactionPicker
import app.chat.drawTypingList
import app.chat.thread.DisplayHeightDiffProvider
import app.obsarix.ReturnToLastVisitedComposables
import app.obsarix.ObsaRixMutationCollector
import app.obsarix.StampAction
import app.picture.PictureLauncher
import app.services.CurrentUserCheck.isCurrentUser
import app.startup2.CacheSetup
import com.blankj.utilcode.util.KeyboardUtils
import app.util2.StampOrder
import cn.cyratia.mew.base.BaseFragment
import cn.cyratia.mew.core.CoreAccess as AppState
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.launchInLifecycle
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.ui.chat.ChatPicSureDialog
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView.ActionType as Action
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import com.luck.picture.lib.config.PictureMimeType
import toast.ToastHelper
import app.functional.Failure
import app.functional.Option
import app.functional.Some
import app.functional.Success
import app.functional.outcomeOf
import im.Channel
import im.ChannelTracker
import im.LastVisitedStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.asFlow
import app.obsarix.nodeApplicationCoroutine
import app.download.ImageSaver
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.ZonePermission
import kotlinx.coroutines.sync.Mutex
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import cn.cyratia.mew.core.models.canBeReplied
import com.blankj.utilcode.util.ClickUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.profile.PlaceholderType
import app.util.dpToPx
import app.util.findVisibleRange
import app.util.isAppForeground
import app.util.setGone as gone
import app.util.setVisible as visible
import app.chat.reply.ReplyPreviewBar

class ObsaRixFragment() : BaseFragment<FragmentObsaRixBinding>() {

    companion object

    var loadingMore = false

    var pendingMessageScroll = false

    var pendingTopicScroll = false

    val unreadFlow = Mutex()

    /**
     * Holds the tracker state captured at the end of onPause; onStop passes it to
     * imViewModel.restore, but only when the app is no longer in the foreground.
     */
    private var lastVisitedState: Int = 0

    /**
     * Koin builds the view model with nodeId, which reads the fragment arguments lazily, so the
     * first access must come after the arguments are set.
     */
    val viewModel: ObsaRixViewModel by viewModel { parametersOf(nodeId) }

    /**
     * This flow, inputText and isInputVisible are passed to ReplyPreviewBar in initView, and
     * resetInput puts all three back to their defaults.
     */
    val isInputEmpty = MutableStateFlow(false)

    val isInputVisible = MutableStateFlow(true)

    val inputText = MutableStateFlow("")

    /**
     * Set by scrollListener on every scroll event; it is true when the list cannot move further
     * down, and the keyboard listener scrolls to the bottom only in that state.
     */
    private var inBottomCriticalRegion: Boolean = false

    private var inTopCriticalRegion: Boolean = false

    // 进入帖子activity
    @SuppressLint("NotifyDataSetChanged")
    private val threadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The thread screen and the all-replies screen are both launched through this
            // launcher, so an OK result from either one redraws every row.
            if (it.resultCode == Activity.RESULT_OK) {
                chatAdapter.notifyDataSetChanged()
            }
        }

    private val reactionDialog by lazy {
        ThoughtReactionDialog(requireContext())
    }

    private val chatPreferences by lazy {
        LastVisitedStore(requireContext())
    }

    /**
     * Because it is lazy, the value is read once on first access and later writes in onPause do
     * not change it; it is null when the topic has no saved entry.
     */
    val lastVisitedMessageId by lazy {
        chatPreferences.lastVisitedPositions()[topicId]
    }

    /**
     * The active channel is entered in initView, onStart and onResume, and the earlier state is
     * restored in onStop.
     */
    private val imViewModel by lazy { ChannelTracker(requireContext()) }

    private val externalLinkDialog by lazy {
        SensitiveOperationConfirmationDialog(
            requireContext(),
            "链接跳转",
            "External Link",
            "请注意安全，您正在跳转至未知链接。确认跳转？",
            "确定"
        )
    }

    /**
     * This is a mutable copy of the sorted stamps, so moveStampToFront can reorder it; it becomes
     * the reaction row of the context menu.
     */
    private val stamps: MutableList<Stamp> by lazy {
        StampOrder.getSortedStamps().toMutableList()
    }

    /**
     * Falls back to an empty string when the argument is missing, and the view model and every
     * node intent then receive that empty id.
     */
    val nodeId by lazy { arguments?.getString("intent_node_id") ?: "" }

    private val topicId by lazy { arguments?.getString("intent_topic_id") ?: "" }

    val picSureDialog by lazy {
        ChatPicSureDialog(requireContext()).apply {
            // A confirmed picture is uploaded and sent.
            onConfirm = PicDialogCallbackRef(this@ObsaRixFragment)
        }
    }

    // 举报
    val reportDialog = lazy {
        ReportDialog(requireContext()).apply {
            onSubmit = ReportFunctionRef(this@ObsaRixFragment)
        }
    }

    // Stamp and sticker panel opened from the input bar
    private val contextPopup by lazy {
        // Both callbacks send a message that carries only a sticker argument; for a stamp that
        // argument is the stamp's id.
        ReactionPicker(requireContext()).apply {
            onStampSelected = { stamp -> viewModel.sendMessage(sticker = stamp.id) }
            onTextSelected = { sticker ->
                viewModel.sendMessage(sticker = sticker)
            }
        }
    }

    /**
     * Like reportDialog, this holds the Lazy itself, and it is read through .value.
     */
    val recallDialog = lazy {
        SensitiveOperationConfirmationDialog(
            requireContext(),
            "撤回消息",
            "Recall Message",
            "确定撤回这条消息吗",
            "撤回消息"
        )
    }

    val emptyPlaceholder by lazy {
        EmptyPlaceholder(requireContext()).apply {
            type = PlaceholderType.DIRECT
        }
    }

    val chatAdapter by lazy {
        // The rows read the cache the view model's pages and socket messages fill (messages, users, media).
        ChatAdapter(viewModel.entryCache, false)
    }

    private val mainScope = MainScope()

    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // When the list is shorter than the screen, both calls return false, so both flags
                // become true.
                inBottomCriticalRegion = !recyclerView.canScrollVertically(1)
                inTopCriticalRegion = !recyclerView.canScrollVertically(-1)
                if (inBottomCriticalRegion) {
                    hideUnreadCount()
                    hideScrollToBottomButton()
                }
            }
        }
    }

    /**
     * Finds the first loaded item with this id and writes its message back into the node's message
     * store; nothing happens when the message is not in the adapter.
     */
    private fun refreshMessage(id: String) {
        val item = chatAdapter.data.firstOrNull { it.message.id == id }
        if (item != null) {
            viewModel.node().messages.update { it[id] = item.message }
        }
    }

    /**
     * Also clears pendingSticker, which holds the id of the message being replied to.
     */
    fun resetInput() {
        inputText.value = ""
        isInputVisible.value = true
        isInputEmpty.value = false
        viewModel.pendingSticker = Option.None
    }

    fun showUnreadCount(count: Int) {
        binding?.run {
            tvUnreadCount.text = count.toString()
            unreadCountContainer.visible()
            tvUnreadCount.visible()
            btnScrollToBottomContainer.visible()
        }
    }

    fun hideScrollToBottomButton() {
        binding!!.btnScrollToBottomContainer.gone()
    }

    /** Applies the view model's list changes to the adapter. */
    suspend fun processMutationFlow(): Nothing {
        // collect does not return while the flow stays open, so the return type is Nothing; the
        // loop ends only when the lifecycle coroutine that runs it is cancelled.
        viewModel.actionFlow.collect(ObsaRixMutationCollector(this))
    }

    private suspend fun collectLoadState(): Nothing {
        viewModel.loadState.collect { loading ->
            binding?.loadIndicator?.let { if (loading) it.visible() else it.gone() }
        }
    }

    // Moves the stamp to the front of the recently used list
    private fun moveStampToFront(id: String) {
        // first throws when the id is not in the list; for example, [a, b, c] with id c becomes
        // [c, a, b].
        val stamp = stamps.first { it.id == id }
        stamps.remove(stamp)
        stamps.add(0, stamp)
    }

    fun openThread(message: Message) {
        // A shared thread message uses its thread field; any other message uses its root message
        // id, or its own id when it has no root. The thread!! below throws when that result is
        // null.
        val thread = if (message.isSharedThread) message.thread else message.rootMessageId ?: message.id
        threadLauncher.launch(
            NodeThreadActivity.createIntent(
                requireContext(),
                message.nodeId ?: "",
                message.topicId,
                thread!!,
                "discussion"
            )
        )
    }

    fun dismissReactionPopup() = contextPopup.dismiss()

    /** Scrolls the list to the message with this id, if it is loaded. */
    fun scrollToMessageById(id: String) {
        val position = chatAdapter.data.indexOfFirst { it.message.id == id }
        if (position >= 0) binding?.rvChat?.scrollToPosition(position)
    }

    fun hideUnreadCount() {
        binding?.run {
            tvUnreadCount.text = "0"
            unreadCountContainer.gone()
            tvUnreadCount.gone()
        }
    }

    fun scrollToBottom() {
        binding?.run {
            rvChat.scrollToPosition(chatAdapter.data.lastIndex)
            // After the jump to the last index, the list is nudged a further 100 pixels down so
            // that the end of the last row is shown.
            rvChat.smoothScrollBy(0, 100)
        }
    }

    // 气泡长按选项卡
    fun showContextMenu(view: View, item: MessageItem) {
        val popupView = ObsaRixContextMenuPopupView(requireContext()).apply {
            val authorId = item.message.authorId
            val media = item.message.media
            // When no permissions are computed for the node, the user is treated as not able to
            // manage it.
            val canManage = viewModel.node().dataSource.computeNodePermissions(nodeId)?.has(Permissions.Flag.MANAGE_NODE) == true
            val reply = if (item.message.canBeReplied()) Action.REPLY else null
            val isSticker = item is MessageItem.EmojiMessage
            // Stickers, replies to stickers and node cards lose the REPLY and COPY actions further
            // down and get no reaction row.
            val isModal = isSticker ||
                    (item is MessageItem.RepliedMessage && item.originalMessage is MessageItem.EmojiMessage) ||
                    item is MessageItem.NodeCardMessage
            // Example: another user's repliable text message seen by a manager gives REPLY, COPY,
            // REPORT and RECALL. A non-manager long-pressing another user's sticker returns here,
            // and no popup is shown.
            val actions = when {
                isCurrentUser(authorId) && isSticker -> listOf(Action.RECALL)

                isCurrentUser(authorId) && media.isEmpty() -> {
                    listOfNotNull(reply, Action.COPY, Action.RECALL)
                }

                isCurrentUser(authorId) && media.isNotEmpty() -> {
                    listOfNotNull(reply, Action.SAVE_IMAGE, Action.RECALL)
                }

                !isCurrentUser(authorId) && isSticker -> {
                    if (canManage) {
                        listOf(Action.RECALL)
                    } else return
                }

                !isCurrentUser(authorId) && media.isEmpty() -> {
                    listOfNotNull(
                        reply,
                        Action.COPY,
                        Action.REPORT,
                        if (canManage) Action.RECALL else null
                    )
                }

                !isCurrentUser(authorId) && media.isNotEmpty() -> {
                    listOfNotNull(
                        reply,
                        Action.SAVE_IMAGE,
                        Action.REPORT,
                        if (canManage) Action.RECALL else null
                    )
                }

                else -> emptyList()
            }
            attachments = actions
            if (isModal) {
                attachments = attachments.filter { it != Action.REPLY && it != Action.COPY }
            }
            reactions = if (isModal) emptyList() else stamps
        }
        // The measured size of the content then fixes the width and height of the popup window.
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            animationStyle = android.R.style.Animation_Dialog
            width = popupView.measuredWidth
            height = popupView.measuredHeight
        }
        popupView.setOnActionClickListener { type ->
            when (type) {
                Action.REPORT -> {
                    reportDialog.value.setRefId(item.message.id)
                    reportDialog.value.show()
                }

                // The reply target is stored as the message id in pendingSticker, and the preview
                // text goes to inputText for the preview bar; the send button later reads
                // pendingSticker as the reference.
                Action.REPLY -> {
                    val id = item.message.id
                    val previewText = item.message.previewText
                    scope.launch {
                        viewModel.pendingSticker = Some(id)
                        inputText.value = previewText.orEmpty()
                    }
                }

                Action.SAVE_IMAGE -> {
                    // Each attachment is resolved through the adapter's cache; when it cannot be
                    // resolved, a null url is passed to the saver.
                    item.message.media.forEach { ImageSaver.saveImageToGallery(requireContext(), it.media(chatAdapter.cache)?.url) }
                }

                Action.COPY -> {
                    val clipboard = requireContext().getSystemService(ClipboardManager::class.java)!!
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, item.message.previewText))
                }

                Action.RECALL -> {
                    recallDialog.value.setConfirmAction {
                        viewModel.recallMessage(item.message.id)
                    }
                }

                else -> Unit
            }
            // The popup closes after any action, including the ones that do nothing.
            popupWindow.dismiss()
        }
        popupView.setOnReactionClickListener { stamp: Stamp?, picked: Boolean ->
            if (!picked) {
                track("reaction_picker_open")
                reactionDialog.show()
                reactionDialog.onStampSelected = { picked ->
                    if (chatAdapter.updateReaction(picked.id, item.message.id, true)) {
                        viewModel.pendingBuffer += StampAction.AddStamp(picked.id, item.message.id, true)
                        viewModel.addStamp(item.message.id, picked.id)
                    }
                }
            } else {
                // The tapped stamp moves to the front of this fragment's list, so the next context
                // menu shows it first.
                moveStampToFront(stamp!!.id)
                if (chatAdapter.updateReaction(stamp.id, item.message.id, true)) {
                    track("reaction_add_click")
                    viewModel.pendingBuffer += StampAction.AddStamp(stamp.id, item.message.id, true)
                    viewModel.addStamp(item.message.id, stamp.id)
                }
            }
            popupWindow.dismiss()
        }
        // The popup opens below the pressed bubble, shifted 30 pixels to the right.
        popupWindow.showAsDropDown(view, 30, 0)
    }

    override fun initView() {
        imViewModel.enter(Channel.ActiveChannel(nodeId))
        binding!!.root.setPadding(0, 0, 0, 0)
        // With decor fitting turned off, the content can sit behind the system bars, and the
        // keyboard listener below measures the visible frame itself.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        binding!!.widgetChatInput.editText.hint = "说点什么吧"
        binding!!.messageBarContainer.setContent {
            ReplyPreviewBar(
                inputText,
                isInputEmpty,
                { resetInput() },
                isInputVisible
            )
        }
        // A saved draft for the topic is restored from drafts.saved, while the watcher below
        // writes edits into drafts.pending, which is a separate map.
        AppState.instance().drafts.saved[topicId]?.let {
            binding!!.widgetChatInput.editText.setText(Editable.Factory.getInstance().newEditable(it))
        }
        binding!!.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val drafts = AppState.instance().drafts
                val text = binding!!.widgetChatInput.text.toString()
                // Clearing the field removes the topic's pending draft instead of storing an empty
                // string.
                if (text.isEmpty()) {
                    drafts.pending.remove(topicId)
                } else {
                    drafts.pending[topicId] = text
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        binding!!.btnScrollToBottom.setOnClickListener {
            scrollToBottom()
        }
        binding!!.layoutHeader.root.updatePadding(top = binding!!.layoutHeader.root.paddingTop)
        val decorView = requireActivity().window.decorView
        // Keep the latest messages in view when the soft keyboard opens
        val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visibleFrame = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // The keyboard counts as open when more than a quarter of the decor height is hidden
            // below the visible frame. Example: with a height of 2000 and a visible bottom of
            // 1400, 600 > 500, so the list scrolls to the bottom if it was already there.
            if (decorView.height - visibleFrame.bottom > decorView.height / 4 && inBottomCriticalRegion) {
                scrollToBottom()
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // it is removed when the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
        })
        ClickUtils.applySingleDebouncing(binding!!.layoutHeader.ivBackButton) {
            requireActivity().finish()
        }
        binding!!.composeTyping.setContent {
            drawTypingList(viewModel.typingUsers)
        }
        binding!!.composeReturnToLastVisited.setContent {
            Box(Modifier.padding(5.dp).clickable(onClick = RecordTopClickAction(this))) { ReturnToLastVisitedComposables.ReturnToLastVisitedContent() }
        }
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            // Rows fill from the bottom, so a short conversation sits next to the input bar.
            stackFromEnd = true
        }
        binding!!.rvChat.layoutManager = layoutManager
        binding!!.rvChat.addOnScrollListener(scrollListener)
        binding!!.rvChat.addOnScrollListener(ChatScrollListener(this))
        binding!!.rvChat.adapter = chatAdapter
        if (!chatAdapter.hasEmptyView()) {
            chatAdapter.setEmptyView(emptyPlaceholder)
        }
        // Only the first attachment is passed on, with an empty string when its url cannot be
        // resolved.
        chatAdapter.onImageClick = { item ->
            if (item.message.media.isNotEmpty()) CacheSetup.init(requireContext(), listOf(item.message.media[0].media(chatAdapter.cache)?.url ?: ""))
        }
        chatAdapter.setOnItemChildLongClickListener { _, view, position ->
            showContextMenu(view, chatAdapter.data[position])
            true
        }
        // A tap counts as handled for item type 0 messages that belong to a node, but the thread
        // opens only when the message has a first reply.
        chatAdapter.onSingleTap = {
            if (it.itemType == 0 && it.message.nodeId != null) {
                if (it.message.firstBeReplied != null) {
                    track(
                        "thread_thread_thread_click",
                        label = it.message.replyMessageCount.toString(),
                        properties = mapOf("from" to "dicussion")
                    )
                    openThread(it.message)
                }
                true
            } else {
                false
            }
        }
        // Double-tapping a message that cannot be replied to clears any reply already in progress.
        chatAdapter.onDoubleTap = {
            track("reply_im_reply_ready", label = "click")
            if (it.message.canBeReplied()) {
                val id = it.message.id
                val previewText = it.message.previewText
                scope.launch {
                    viewModel.pendingSticker = Some(id)
                    inputText.value = previewText.orEmpty()
                }
            } else {
                resetInput()
            }
            true
        }
        chatAdapter.onResendClick = { message ->
            viewModel.resendMessage(message)
        }
        // outcomeOf turns a parse exception into Failure, which shows a snackbar. Links whose host
        // is "app.example" open inside this app's own package, and all other hosts go through
        // externalLinkDialog.
        chatAdapter.onLinkClick = { url ->
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            when (val parsed = outcomeOf { Uri.parse(url) }) {
                is Success -> {
                    val uri = parsed.value
                    if (uri.host == "app.example") {
                        scope.launch {
                            startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(requireContext().packageName))
                        }
                    } else {
                        externalLinkDialog.setConfirmAction {
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                    }
                }

                is Failure -> {
                    ToastHelper.snackbarOrNull(this)?.showError("链接解析失败", 1500L)
                }
            }
        }
        // If the user has already reacted but the adapter reports no removal, the add branch is
        // tried instead; either way the view model is called only after the adapter reports a
        // change.
        chatAdapter.onReactionToggle = { reaction, messageId ->
            if (reaction.me && chatAdapter.removeReaction(reaction.stamp, messageId, true)) {
                track("reaction_cancel_click")
                viewModel.pendingBuffer += StampAction.RemoveStamp(reaction.stamp, messageId, true)
                viewModel.removeStamp(messageId, reaction.stamp)
            } else if (chatAdapter.updateReaction(reaction.stamp, messageId, true)) {
                track("reaction_add_click")
                viewModel.pendingBuffer += StampAction.AddStamp(reaction.stamp, messageId, true)
                viewModel.addStamp(messageId, reaction.stamp)
            }
        }
        chatAdapter.onStickerClick = { sticker, _ ->
            viewModel.sendSticker(sticker.id)
        }
        chatAdapter.onStickerCollect = { sticker, item ->
            viewModel.toggleCollectSticker(item.message.id, sticker)
        }
        chatAdapter.onDataChanged = {
            chatAdapter.notifyDataSetChanged()
        }
        chatAdapter.onMessageAction = { message ->
            openThread(message)
        }
        chatAdapter.onThreadClick = ThreadOpenRef(this)
        chatAdapter.onThreadMessageClick = StartNodeThreadRef(this)
        chatAdapter.onNodeClick = {
            track("im_node_card_click", label = "discussion", properties = mapOf("nodeId" to it.id))
            startActivity(NodeActivity.createIntent(requireContext(), it.id))
        }
        // The position is captured when the join is tapped and checked again once the coroutine
        // resumes.
        chatAdapter.onNodeAction = { node, position ->
            track("im_node_card_join_click", label = "discussion", properties = mapOf("nodeId" to node.id))
            scope.launch {
                nodeApplicationCoroutine(this@ObsaRixFragment, node)
                // The list may have shrunk while joining was suspended, so the position is
                // checked before notifying.
                if (chatAdapter.data.size > position) chatAdapter.notifyItemChanged(position)
            }
        }
        // Blank text is ignored. When the list is showing an older page, the latest messages are
        // reloaded before the new message is sent.
        binding!!.widgetChatInput.setOnSendButtonClick {
            track("send_message", label = if (viewModel.pendingSticker.orNull() != null) "reply" else "discussion")
            val plainText = binding!!.widgetChatInput.text?.toString() ?: ""
            if (!plainText.isBlank()) {
                if (viewModel.atIntermediatePosition) {
                    viewModel.atIntermediatePosition = false
                    viewModel.reloadLatestMessages()
                }
                binding!!.widgetChatInput.clear()
                // The reply target must be read before resetInput sets pendingSticker back to
                // None.
                val reference = viewModel.pendingSticker.orNull()
                resetInput()
                // Sending and scrolling are posted to the list, so they run after the current UI
                // work, once the input has already been cleared.
                binding!!.rvChat.post {
                    viewModel.sendMessage(plainText, reference)
                    scrollToBottom()
                }
            }
        }
        binding!!.widgetChatInput.setOnMediaButtonClick {
            track("media_add_click", label = "discussion")
            val pmt = PictureMimeType.ofImage()
            // The picked media is handed to PicSureCallback with this fragment.
            PictureLauncher.launchMediaPickerWithDefaults(requireActivity(), 1, pmt, 10, PicSureCallback(this))
        }
        val keyboardDockHeight = DisplayHeightDiffProvider()
        binding!!.widgetChatInput.setOnStampButtonClick {
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            // The picker's offset is 40dp converted to pixels, plus the value from
            // DisplayHeightDiffProvider, plus the measured height of the input bar.
            contextPopup.showPicker(
                binding!!.root,
                dpToPx(40f) + keyboardDockHeight + binding!!.widgetChatInput.measuredHeight
            )
        }
        binding!!.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs on every edit, in addition to the draft watcher registered above.
                viewModel.onInputChanged()
            }
        })
        binding!!.layoutHeader.cvAllThreads.setOnClickListener {
            threadLauncher.launch(AllThreadRepliesActivity.createIntent(requireContext(), nodeId, topicId))
        }
        binding!!.layoutHeader.cvSpacifyMap.setOnClickListener {
            startActivity(NodeActivity.createIntent(requireContext(), nodeId))
        }
        binding!!.btnPermissionsBlock.setOnClickListener {
            startActivity(NodeActivity.createIntent(requireContext(), nodeId))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeStart() {
        viewModel.node().nodeData.observe(this) { node ->
            binding?.layoutHeader?.tvNodeName?.text = node.name
        }
        viewModel.currentTopic.observe(this) { topic ->
            binding?.layoutHeader?.tvTopicName?.text = topic?.name
        }

        viewModel.messageListLiveData.observe(this, app.auth.ObserverDispatcher(this, 5))
        // The first fetch of the latest messages happens only when setInputText returns true for
        // this topic.
        if (viewModel.setInputText(topicId)) fetchLatestMessage(false)

        // Unread counts are observed per topic; any count above zero shows the badge and the
        // scroll-to-bottom button.
        viewModel.node().topicUnread.unreadCounts.observe(topicId).observe(this) { unreadCount ->
            if (unreadCount > 0) showUnreadCount(unreadCount) else hideUnreadCount()
        }

        launchInLifecycle {
            // Every emission scrolls the list to the bottom; the value emitted is ignored.
            viewModel.requestFlow.collect {
                scrollToBottom()
            }
        }

        launchInLifecycle {
            // Any permission other than ALLOW shows the blocking button, which opens the node
            // screen.
            viewModel.canSendMessage.asFlow().collect { permission ->
                if (permission == ZonePermission.ALLOW) binding!!.btnPermissionsBlock.gone() else binding!!.btnPermissionsBlock.visible()
            }
        }

        launchInLifecycle {
            collectLoadState()
        }

        launchInLifecycle {
            processMutationFlow()
        }

        // Each reload event refetches the newest page, which also marks the topic as read.
        viewModel.reloadEvent.observe(this) {
            fetchLatestMessage(false)
        }

        viewModel.updatedMessageId.observe(this) { id ->
            refreshMessage(id)
        }

        launchInLifecycle {
            viewModel.eventFlow.collect { err ->
                ToastHelper.snackbarOrNull(this@ObsaRixFragment)?.showError(err.toString(), 1500L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Remember the last visible message of this topic
        val range = binding!!.rvChat.findVisibleRange()
            .takeIf { it.first != -1 && chatAdapter.data.isNotEmpty() }
        if (range != null) {
            val data = chatAdapter.data
            // The saved position is the id of the lowest visible item.
            val lastVisibleMessage = range.map { data[it] }
                .lastOrNull()
            if (lastVisibleMessage != null) {
                // The whole map is copied, updated for this topic and written back as JSON under
                // one key; apply writes the change asynchronously.
                val map = chatPreferences.lastVisitedPositions().toMutableMap()
                map[topicId] = lastVisibleMessage.message.id
                val editor = chatPreferences.context.applicationContext
                    .getSharedPreferences("mew-prefs", Context.MODE_PRIVATE)
                    .edit()
                editor.putString("im_last_visited_position", LastVisitedStore.gson.toJson(map))
                editor.apply()
            }
        }
        lastVisitedState = ChannelTracker.currentState()
    }

    override fun onResume() {
        super.onResume()
        imViewModel.enter(Channel.ActiveChannel(nodeId))
    }

    override fun onStart() {
        super.onStart()
        imViewModel.enter(Channel.ActiveChannel(nodeId))
    }

    override fun onStop() {
        // The earlier channel state is restored only when the app has left the foreground;
        // switching between screens inside the app keeps this channel active.
        if (!isAppForeground()) {
            imViewModel.restore(lastVisitedState)
        }
        super.onStop()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentObsaRixBinding.inflate(inflater, parent, false)

    @Synchronized
    fun fetchLatestMessage(debounce: Boolean) {
        scope.launch {
            // When this call returns, the whole list is redrawn on the next UI pass, scrolled to
            // the bottom and marked as read, in that order.
            viewModel.tryGetHistoryMessages(true, false)
            binding!!.rvChat.post {
                // Redraws the whole list: the refresh replaced every row.
                chatAdapter.notifyDataSetChanged()
            }
            scrollToBottom()
            viewModel.markRead(true)
        }
    }

    /**
     * Despite the name, it returns the view model's node store typed as a non-null ObjectCache.
     */
    fun getChatStoreOrNull(): ObjectCache {
        return viewModel.node()
    }

}

package cn.cyratia.mew.ui.node.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import chat.ChatItem
import chat.StampPanel
import app.chat.TypingIndicator
import cn.cyratia.mew.base.BaseFragment
import cn.cyratia.mew.core.AppState
import cn.cyratia.mew.core.ChatStore
import cn.cyratia.mew.core.launchInLifecycle
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.chat.ChatAdapter
import cn.cyratia.mew.ui.chat.ChatPicSureDialog
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView.Action
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import config.Endpoints
import extensions.attributeOf
import extensions.toastHost
import format.canReply
import format.formatUnreadCount
import app.functional.Failure
import app.functional.Option
import app.functional.Success
import functional.outcomeOf
import im.Channel
import im.ChannelTracker
import im.LastVisitedStore
import ime.hideKeyboard
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import media.openGallery
import obsarix.ReactionChange
import obsarix.ReturnToLastVisitedButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import session.isCurrentUser
import stamps.recentStamps
import utils.Weak
import utils.isAppInBackground
import utils.visibleItemRange
import views.gone
import views.visible
import viewutils.ScreenSize
import viewutils.dpToPx
import viewutils.setOnSingleClickListener
import widgets.EmptyHint
import widgets.MessageBar

class ObsaRixFragment() : BaseFragment<FragmentObsaRixBinding>() {

    companion object

    private var loadingMore = false

    private var lastVisitedState: Int = 0

    val viewModel: ObsaRixViewModel by viewModel { parametersOf(nodeId) }

    private val isInputEmpty = MutableStateFlow(false)

    private val isInputVisible = MutableStateFlow(true)

    private val inputText = MutableStateFlow("")

    private var inBottomCriticalRegion: Boolean by Weak()

    private var inTopCriticalRegion: Boolean by Weak()

    // 进入帖子activity
    @SuppressLint("NotifyDataSetChanged")
    private val threadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Redraws the whole list when the thread screen reports RESULT_OK, since replies there
            // may change any message.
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
     * Read once on first access. Positions saved later in onPause do not change this value while
     * the fragment lives.
     */
    private val lastVisitedMessageId by lazy {
        chatPreferences.lastVisitedPositions()[topicId]
    }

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

    private val stamps: MutableList<Stamp> by lazy {
        recentStamps()
    }

    /**
     * Empty string when the argument is missing.
     */
    private val nodeId by lazy { arguments?.getString("intent_node_id") ?: "" }

    private val topicId by lazy { arguments?.getString("intent_topic_id") ?: "" }

    val picSureDialog by lazy {
        ChatPicSureDialog(requireContext()).apply {
            // After a picture is confirmed, the latest messages are loaded without debounce.
            onConfirm = { fetchLatestMessage(false) }
        }
    }

    // 举报
    private val reportDialog by lazy {
        ReportDialog(requireContext()).apply {
            onSubmit = { s, s2 -> viewModel.reportMessage(s, s2) }
        }
    }

    // Stamp and sticker panel opened from the input bar
    private val contextPopup by lazy {
        StampPanel(requireContext()).apply {
            onStampClick = { stamp -> viewModel.sendStamp(stamp.id) }
            onStickerClick = { sticker, _ ->
                viewModel.sendSticker(sticker.id)
            }
        }
    }

    private val recallDialog by lazy {
        SensitiveOperationConfirmationDialog(
            requireContext(),
            "撤回消息",
            "Recall Message",
            "确定撤回这条消息吗",
            "撤回消息"
        )
    }

    private val emptyPlaceholder by lazy {
        EmptyPlaceholder(requireContext()).apply {
            setType(EmptyHint.DIRECT)
        }
    }

    val chatAdapter by lazy {
        ChatAdapter(viewModel.chatStore, false)
    }

    private val mainScope = MainScope()

    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // it is at the bottom.
                inBottomCriticalRegion = !recyclerView.canScrollVertically(1)
                inTopCriticalRegion = !recyclerView.canScrollVertically(-1)
                // Reaching the bottom counts as having seen the unread messages.
                if (inBottomCriticalRegion) {
                    hideUnreadCount()
                    hideScrollToBottomButton()
                }
            }
        }
    }

    private fun refreshMessage(id: String) {
        // Copies the adapter's current message into the store; an id not in the adapter is
        // ignored.
        val item = chatAdapter.data.firstOrNull { it.message.id == id }
        if (item != null) {
            viewModel.chatStore.messages.update { it[id] = item.message }
        }
    }

    fun resetInput() {
        inputText.value = ""
        isInputVisible.value = true
        isInputEmpty.value = false
        viewModel.replyTarget = Option.None
    }

    private fun showUnreadCount(count: Int) {
        binding?.run {
            tvUnreadCount.text = formatUnreadCount(count)
            unreadCountContainer.visible()
            tvUnreadCount.visible()
            btnScrollToBottomContainer.visible()
        }
    }

    private fun hideScrollToBottomButton() {
        // binding!! throws once the view is destroyed, so this is only safe while the view exists.
        binding!!.btnScrollToBottomContainer.gone()
    }

    /**
     * collect on this flow never returns, hence the Nothing return type; it ends only when its
     * coroutine is cancelled.
     */
    private suspend fun collectLoadState(): Nothing {
        viewModel.loadState.collect { loading ->
            binding?.loadIndicator?.let { if (loading) it.visible() else it.gone() }
        }
    }

    // Moves the stamp to the front of the recently used list
    private fun moveStampToFront(id: String) {
        // Throws NoSuchElementException when no stamp has this id; callers must pass an id from
        // stamps.
        val stamp = stamps.first { it.id == id }
        stamps.remove(stamp)
        stamps.add(0, stamp)
    }

    fun openThread(message: Message) {
        // A shared thread uses message.thread; otherwise the root message id, or the message's own
        // id when it has no root. thread!! throws if a shared thread has a null thread.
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

    fun hideUnreadCount() {
        binding?.run {
            tvUnreadCount.text = "0"
            unreadCountContainer.gone()
            tvUnreadCount.gone()
        }
    }

    fun scrollToBottom() {
        binding?.run {
            // Jumps to the last item, then nudges 100 px further so the end of a tall last item is
            // shown.
            rvChat.scrollToPosition(chatAdapter.data.lastIndex)
            rvChat.smoothScrollBy(0, 100)
        }
    }

    // 气泡长按选项卡
    fun showContextMenu(view: View, item: ChatItem) {
        val popupView = ObsaRixContextMenuPopupView(requireContext()).apply {
            val authorId = item.message.authorId
            val media = item.message.media
            val canManage = viewModel.client().permissions[nodeId]?.has(Permissions.Flag.MANAGE_NODE) == true
            val reply = if (canReply(item)) Action.REPLY else null
            val isSticker = item is ChatItem.Sticker
            val isModal = isSticker ||
                    (item is ChatItem.Wrapped && item.inner is ChatItem.Sticker) ||
                    item is ChatItem.Card
            val actions = when {
                // The menu depends on authorship, stickers, and whether the message has media.
                // Only MANAGE_NODE lets users recall or act on others' messages beyond reply,
                // copy, save and report.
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
        // Measured first so the window can take the popup's measured width and height.
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            animationStyle = android.R.style.Animation_Dialog
            width = popupView.measuredWidth
            height = popupView.measuredHeight
        }
        popupView.setOnActionClickListener { type ->
            when (type) {
                Action.REPORT -> {
                    reportDialog.show()
                }

                Action.REPLY -> {
                    val id = item.message.id
                    val previewText = item.message.previewText
                    // The reply target is set first, then the input is filled with the quoted
                    // message's preview text, or empty when it has none.
                    scope.launch {
                        viewModel.setReplyTarget(id)
                        inputText.value = previewText.orEmpty()
                    }
                }

                Action.SAVE_IMAGE -> {
                    viewModel.saveImages(requireContext(), item.message.media)
                }

                Action.COPY -> {
                    val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, item.message.previewText))
                }

                Action.RECALL -> {
                    recallDialog.confirm {
                        viewModel.recallMessage(item.message.id)
                    }
                }

                else -> Unit
            }
            popupWindow.dismiss()
        }
        popupView.setOnReactionClickListener { stamp: Stamp?, more: Boolean ->
            if (more) {
                track("reaction_picker_open")
                reactionDialog.show()
                reactionDialog.onStampSelected = { picked ->
                    if (chatAdapter.addLocalReaction(picked.id, item.message.id, true)) {
                        viewModel.pendingReactionChanges += ReactionChange.Add(picked.id, item.message.id, true)
                        viewModel.addReaction(item.message.id, picked.id)
                    }
                }
            } else {
                // stamp is non-null on this path. moveStampToFront uses first(), which throws if
                // the id is missing, but the offered reactions are this same stamps list.
                moveStampToFront(stamp!!.id)
                if (chatAdapter.addLocalReaction(stamp.id, item.message.id, true)) {
                    track("reaction_add_click")
                    viewModel.pendingReactionChanges += ReactionChange.Add(stamp.id, item.message.id, true)
                    viewModel.addReaction(item.message.id, stamp.id)
                }
            }
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(view, 30, 0)
    }

    override fun initView() {
        imViewModel.enter(Channel.ActiveChannel(nodeId))
        // With decor fitting disabled, the window draws behind the system bars.
        binding!!.root.setPadding(0, 0, 0, 0)
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        binding!!.widgetChatInput.editText.hint = "说点什么吧"
        binding!!.messageBarContainer.setContent {
            MessageBar(
                inputText,
                isInputEmpty,
                { resetInput() },
                isInputVisible
            )
        }
        // The draft is restored before the draft watcher below is attached, so this setText does
        // not write back into editingDrafts.
        AppState.instance().drafts.restoredDrafts[topicId]?.let {
            binding!!.widgetChatInput.editText.setText(Editable.Factory.getInstance().newEditable(it))
        }
        binding!!.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val drafts = AppState.instance().drafts
                val text = binding!!.widgetChatInput.text.toString()
                // An empty input removes the topic's draft instead of storing an empty string.
                if (text.isEmpty()) {
                    drafts.editingDrafts.remove(topicId)
                } else {
                    drafts.editingDrafts[topicId] = text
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
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // Treats the window as having a soft keyboard open when more than a quarter of the
            // decor height lies below the visible frame. For example, with a height of 2000 px and
            // a visible bottom of 1200 px, 800 > 500, so it scrolls. It only scrolls when the list
            // was already at the bottom, so reading older messages is not interrupted.
            if (decorView.height - visibleFrame.bottom > decorView.height / 4 && inBottomCriticalRegion) {
                scrollToBottom()
            }
        }
        binding!!.layoutHeader.ivBackButton.setOnSingleClickListener {
            requireActivity().finish()
        }
        binding!!.composeTyping.setContent {
            TypingIndicator(viewModel.typingUsers)
        }
        binding!!.composeReturnToLastVisited.setContent {
            ReturnToLastVisitedButton(Modifier.padding(5.dp)) {
                lastVisitedMessageId?.let { id ->
                    val position = chatAdapter.data.indexOfFirst { it.message.id == id }
                    if (position >= 0) binding!!.rvChat.scrollToPosition(position)
                }
            }
        }
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            // Anchors the content at the bottom, so a short conversation sits above the input bar.
            stackFromEnd = true
        }
        binding!!.rvChat.layoutManager = layoutManager
        binding!!.rvChat.addOnScrollListener(scrollListener)
        binding!!.rvChat.adapter = chatAdapter
        // The adapter is lazy and can outlive a recreated view, so the empty view is set only
        // once.
        if (!chatAdapter.hasEmptyView()) {
            chatAdapter.setEmptyView(emptyPlaceholder)
        }
        chatAdapter.onImageClick = { _ ->
            picSureDialog.show()
        }
        chatAdapter.onItemLongClick = { view, item ->
            showContextMenu(view, item)
        }
        chatAdapter.onItemClick = {
            if (it.type == 0 && it.message.nodeId != null) {
                if (it.message.firstBeReplied != null) {
                    track(
                        "thread_thread_thread_click",
                        label = it.message.replyMessageCount.toString(),
                        attributes = attributeOf("from", "dicussion")
                    )
                    openThread(it.message)
                }
                true
            } else {
                false
            }
        }
        chatAdapter.onReplyClick = {
            track("reply_im_reply_ready", label = "click")
            if (canReply(it)) {
                val id = it.message.id
                val previewText = it.message.previewText
                scope.launch {
                    viewModel.setReplyTarget(id)
                    inputText.value = previewText.orEmpty()
                }
            } else {
                resetInput()
            }
            true
        }
        chatAdapter.onReactionToggle = viewModel::toggleReaction
        chatAdapter.onResendClick = { message ->
            viewModel.resendMessage(message.id)
        }
        chatAdapter.onLinkClick = { url ->
            hideKeyboard()
            when (val parsed = outcomeOf { Uri.parse(url) }) {
                is Success -> {
                    val uri = parsed.value
                    // Links on the app's own host stay inside this package. Every other host needs
                    // confirmation first.
                    if (uri.host == Endpoints.host) {
                        scope.launch {
                            startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(requireContext().packageName))
                        }
                    } else {
                        externalLinkDialog.confirm {
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                    }
                }

                is Failure -> {
                    // Shown when Uri.parse throws.
                    toastHost()?.show("链接解析失败", 1500L)
                }
            }
        }
        chatAdapter.onReactionClick = { reaction, messageId ->
            if (reaction.me && chatAdapter.removeLocalReaction(reaction.stamp, messageId, true)) {
                track("reaction_cancel_click")
                viewModel.pendingReactionChanges += ReactionChange.Remove(reaction.stamp, messageId, true)
                viewModel.removeReaction(messageId, reaction.stamp)
            } else if (chatAdapter.addLocalReaction(reaction.stamp, messageId, true)) {
                track("reaction_add_click")
                viewModel.pendingReactionChanges += ReactionChange.Add(reaction.stamp, messageId, true)
                viewModel.addReaction(messageId, reaction.stamp)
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
        chatAdapter.onThreadCardClick = { item ->
            openThread(item.message)
        }
        chatAdapter.onNodeClick = {
            track("im_node_card_click", label = "discussion", attributes = attributeOf("nodeId", it.id))
            startActivity(NodeActivity.createIntent(requireContext(), it.id))
        }
        chatAdapter.onNodeJoinClick = { node, position ->
            track("im_node_card_join_click", label = "discussion", attributes = attributeOf("nodeId", node.id))
            scope.launch {
                viewModel.joinNode(node.id)
                // The list may have shrunk while joinNode was suspended, so the position is
                // checked before notifying.
                if (chatAdapter.data.size > position) chatAdapter.notifyItemChanged(position)
            }
        }
        binding!!.widgetChatInput.setOnSendButtonClick {
            track("send_message", label = if (viewModel.replyTarget.orNull() != null) "reply" else "discussion")
            val plainText = binding!!.widgetChatInput.text?.toString() ?: ""
            // Blank or whitespace-only input is never sent.
            if (!plainText.isBlank()) {
                if (viewModel.isSelecting()) {
                    viewModel.setSelecting(false)
                    viewModel.clearSelection()
                }
                binding!!.widgetChatInput.clear()
                // Read the reply target before resetInput, because resetInput sets it back to None
                // and the reply reference would be lost.
                val reference = viewModel.replyTarget.orNull()
                resetInput()
                // Sending and scrolling are deferred until after the input has been cleared and
                // reset.
                binding!!.rvChat.post {
                    viewModel.sendMessage(plainText, reference)
                    scrollToBottom()
                }
            }
        }
        binding!!.widgetChatInput.setOnMediaButtonClick {
            track("media_add_click", label = "discussion")
            val pmt = PictureMimeType.ofImage()
            val selector = PictureSelector.create(this)
            openGallery(selector, 1, pmt, 10, null, { _ -> picSureDialog.show() }, null, null)
        }
        val keyboardDockHeight = ScreenSize.heightDp() - ScreenSize.statusBarHeightDp()
        binding!!.widgetChatInput.setOnStampButtonClick {
            hideKeyboard()
            contextPopup.showAt(
                binding!!.root,
                dpToPx(40f) + keyboardDockHeight + (binding!!.widgetChatInput.measuredHeight / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            )
        }
        // A second watcher, separate from the draft one, reports each edit to the view model.
        binding!!.widgetChatInput.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.onInputChanged()
            }
        })
        binding!!.layoutHeader.cvAllThreads.setOnClickListener {
            threadLauncher.launch(NodeThreadActivity.createIntent(requireContext(), nodeId, topicId, "", "discussion"))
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
        viewModel.client().currentNode.observe(this) { node ->
            binding?.layoutHeader?.tvNodeName?.text = node.name
        }
        viewModel.topic.observe(this) { topic ->
            binding?.layoutHeader?.tvTopicName?.text = topic.name
        }

        viewModel.openTopic(topicId)

        // Any count of zero or less hides the badge.
        viewModel.unreadCount.observe(this) { unreadCount ->
            if (unreadCount > 0) showUnreadCount(unreadCount) else hideUnreadCount()
        }

        launchInLifecycle {
            viewModel.events.collect {
                scrollToBottom()
            }
        }

        launchInLifecycle {
            viewModel.canPost.collect { canPost ->
                if (canPost) binding!!.btnPermissionsBlock.gone() else binding!!.btnPermissionsBlock.visible()
            }
        }

        launchInLifecycle {
            collectLoadState()
        }

        viewModel.reloadEvent.observe(this) {
            fetchLatestMessage(false)
        }

        viewModel.updatedMessageId.observe(this) { id ->
            refreshMessage(id)
        }

        launchInLifecycle {
            viewModel.errors.collect { err ->
                toastHost()?.show(err.toString(), 1500L)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Remember the last visible message of this topic
        val range = binding!!.rvChat.visibleItemRange()
            .takeIf { it.first != -1 && chatAdapter.data.isNotEmpty() }
        if (range != null) {
            val data = chatAdapter.data
            // Dividers are skipped; the saved position is the id of the lowest visible non-divider
            // item.
            val lastVisibleMessage = range.map { data[it] }
                .filter { it !is ChatItem.Divider }
                .lastOrNull()
            if (lastVisibleMessage != null) {
                // The stored map is copied, this topic's entry replaced, and the whole map written
                // back as JSON under "im_last_visited_position". apply() writes asynchronously.
                val map = chatPreferences.lastVisitedPositions().toMutableMap()
                map[topicId] = lastVisibleMessage.message.id
                val editor = chatPreferences.context.applicationContext
                    .getSharedPreferences("mew-prefs", Context.MODE_PRIVATE)
                    .edit()
                editor.putString("im_last_visited_position", LastVisitedStore.gson.toJson(map))
                editor.apply()
            }
        }
        // Remembered on every pause, and restored in onStop only when the whole app has gone to
        // the background.
        lastVisitedState = ChannelTracker.currentState()
    }

    override fun onResume() {
        super.onResume()
        // The active channel is entered again on start and resume, because onStop may have
        // restored the earlier state.
        imViewModel.enter(Channel.ActiveChannel(nodeId))
    }

    override fun onStart() {
        super.onStart()
        imViewModel.enter(Channel.ActiveChannel(nodeId))
    }

    override fun onStop() {
        // Leaving the screen inside the app keeps the active channel; only backgrounding restores
        // the state saved in onPause.
        if (isAppInBackground()) {
            imViewModel.restore(lastVisitedState)
        }
        super.onStop()
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentObsaRixBinding.inflate(inflater, parent, false)

    /**
     * The lock covers only starting the coroutine; loadLatest and the list updates run after this
     * method has returned.
     */
    @Synchronized
    fun fetchLatestMessage(debounce: Boolean) {
        scope.launch {
            viewModel.loadLatest(debounce, false)
            binding!!.rvChat.post {
                // Notifies the whole list as inserted. With 20 items this is positions 0 through
                // 19, a count of 20; an empty list gives a count of 0.
                chatAdapter.notifyItemRangeInserted(
                    0,
                    chatAdapter.data.lastIndex + 1
                )
            }
            // Runs right away, so it can happen before the posted notify above.
            scrollToBottom()
            viewModel.markAsRead(true)
        }
    }

    fun getChatStoreOrNull(): ChatStore {
        return viewModel.chatStore
    }

}

/*
 * Shows a paged list of thoughts in a RecyclerView and keeps it in step with view-model flows and
 * zone events. A subclass supplies the source that the view model is built with; initData attaches
 * the adapter and asks for the next page as the user scrolls near the end, and observeStart
 * collects the view-model and event flows. The private collectors turn each emission into adapter
 * edits: paging changes, unread counts, sunk or unsunk thoughts moved to a new slot, a stamp popup
 * shown above a reaction, and snackbar messages. The companion map thoughtsByTopic is shared by
 * every instance, and the object cache is shared with the adapter.
 */
package cn.cyratia.mew.ui.thought

import app.services.CurrentUserCheck.isCurrentUser
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import cn.jzvd.Jzvd
import cn.cyratia.mew.R
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.LifecycleScopeProvider
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.launchInLifecycleRepeatOnCreated
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.isThread
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.stamp
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.FragmentThoughtListBinding
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.blankj.utilcode.util.LogUtils
import helpers.findSnackbarController
import java.time.Instant
import java.util.Date
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.member.ProfileDialogData
import app.profile.SnackbarController
import app.profile.SnackbarMessage
import app.thought.ReactionPopup
import app.thought.CounterAction
import app.thought.ReactionPopupKey
import app.thought.ThoughtCallbacks
import app.thought.ThoughtItem
import app.thought.ThoughtListChange
import app.thought.ThoughtMenuAction
import app.thought.ThoughtListExceptionHandler
import app.thought.ThoughtListProvider
import app.thought.ThoughtMenuHost
import analytics.track as analytics

abstract class ThoughtListFragment : LazyFragment<FragmentThoughtListBinding>(), ThoughtMenuHost, LifecycleScopeProvider {
    companion object {
        /**
         * A companion member, so one map serves every fragment instance; ThoughtEventHandler fills
         * it, keyed by topic id, when a thought's topic changes.
         */
        val thoughtsByTopic: ConcurrentHashMap<String, SortedSet<Thought>> = ConcurrentHashMap()

        /**
         * Index of the first loaded thought older than [lastReadTime] (by creation time for sunk thoughts),
         * -1 if there is none; null when the list is empty or its head is not older and the adapter is not loading.
         */
        fun findUnreadIndex(
            adapter: ThoughtListAdapter,
            lastReadTime: Date,
            cache: ObjectCache,
        ): Int? {
            // An empty list, or a head id missing from the cache, yields null and leaves the
            // caller's list alone.
            val firstId = adapter.items.firstOrNull()?.id ?: return null
            val firstItem = cache.thoughts[firstId] ?: return null
            // The head check reads lastReplyTime even for a sunk head, and is skipped while the
            // adapter is loading. Example: lastReadTime 10:00 and a head replied at 11:00 gives
            // null when idle; while loading the scan below still runs.
            if (!firstItem.lastReplyTime.before(lastReadTime) && !adapter.loading.value!!) {
                return null
            }
            // Ids missing from the cache count as no match. Example with lastReadTime 10:00: [X
            // replied 11:00, Y sunk, created 9:00, replied 12:00] gives 1, because Y is judged by
            // its creation time.
            val unreadCount = adapter.items.indexOfFirst {
                val thought = cache.thoughts[it.id] ?: return@indexOfFirst false
                if (thought.sunkBy != null) {
                    thought.createdAt.before(lastReadTime)
                } else {
                    thought.lastReplyTime.before(lastReadTime)
                }
            }
            return unreadCount
        }

        /**
         * Thread thoughts open NodeThreadActivity and return early; every other thought opens the
         * web-view detail page with a URL built from the author's username, which is null when the
         * author is not cached.
         */
        fun openThought(context: Context, thought: Thought, cache: ObjectCache) {
            analytics("thoughtdetail_central_thought_click")
            if (thought.isThread()) {
                analytics(
                    "threadcard_click",
                    page = thought.threadTriggerAction ?: "",
                    properties = mapOf("thoughtId" to thought.id)
                )
                // Null node, topic and root ids are passed as empty strings, so the activity
                // always gets non-null values.
                context.startActivity(
                    NodeThreadActivity.newIntent(
                        context,
                        thought.nodeId.orEmpty(),
                        thought.topicId.orEmpty(),
                        thought.threadRootId.orEmpty(),
                        thought.id,
                        thought.threadTriggerAction,
                        "thought"
                    )
                )
                return
            }
            ThoughtDetailWebViewActivity.start(
                context,
                thought.getUrl(thought.authorId?.user(cache)?.username),
                thought
            )
        }

        fun showUserProfile(
            context: Context?,
            node: Node?,
            userId: String?,
            cache: ObjectCache
        ) {
            // Any missing piece (context, node, user id, or a user that is not in the cache) ends
            // the call with no dialog shown.
            val cNode = node ?: return
            val cContext = context ?: return
            val cUserId = userId ?: return
            val user = cUserId.user(cache) ?: return
            // The avatar and node icon URLs are null when the id is null or its media is not
            // cached; the avatar uses the small URL and the icon the optimized one.
            ProfileDialog(cContext).showWithData(
                ProfileDialogData(
                    user,
                    cNode,
                    user.avatar?.let { tarjetId -> tarjetId.media(cache)?.smallUrl },
                    cNode.icon?.let { tarjetId -> tarjetId.media(cache)?.optimizedUrl }
                )
            )
        }

    }

    abstract fun createSource(): ThoughtListProvider
    open var sourceKey: String? = null

    /**
     * createSource is called once, when Koin first builds the view model, and the resulting
     * provider is passed as its constructor parameter.
     */
    val viewModel: ThoughtListViewModel by viewModel {
        parametersOf(createSource())
    }

    /**
     * createSource is called again on each read, so this zone comes from a provider separate from
     * the one held by the view model.
     */
    override val dataSource: NodeZone?
        get() = createSource().zone
    override val cache: ObjectCache
        get() = viewModel.cache
    override val scope2: CoroutineScope
        get() = scope
    override val hostFragmentManager: FragmentManager
        get() = parentFragmentManager
    override val events: MutableSharedFlow<NodeZoneEvent>
        get() = thoughtEvents
    override val context2: Context?
        get() = context

    /**
     * Set only at the end of initData; onDestroyView checks it so that reading the lazy adapter
     * there never creates one just to destroy it.
     */
    var hasAdapter: Boolean = false

    /**
     * Built on first access; it reads lifecycleOwner, so the callbacks run their coroutines in the
     * fragment's scope with its exception handler.
     */
    val listeners by lazy {
        ThoughtCallbacks.create(
            TopicClickHandler(this), ThoughtSnackbarProvider(this), ThoughtListContextProvider(this), lifecycleOwner,
            ThoughtListSensitiveDialogProvider(this), ThoughtByIdLookup(this), ThoughtDetailOpener(this),
            ThoughtNodeOpener(this), TopicClickHandler2(this), ReactionToggleHandler(this), ThoughtListStateGetter(this)
        ).apply {
            // Both click handlers are set after create returns, overriding whatever the factory
            // assigned.
            onItemClick = ThoughtMoreClickHandler(this@ThoughtListFragment)
            onItemLongClick = ThoughtReactionClickHandler(this@ThoughtListFragment)
        }
    }

    abstract fun diffThoughts(first: Thought, second: Thought?): List<ThoughtMenuAction>

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires; the empty callback discards every result.
     */
    val startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    val lifecycleOwner: CoroutineScope
        get() = scope
    override val menuCallback: SnackbarController?
        get() = findSnackbarController(this)

    /**
     * Adding the handler to lifecycleScope sends uncaught failures from coroutines launched here
     * to ThoughtListExceptionHandler instead of crashing; the jobs are still cancelled with the
     * lifecycle.
     */
    override val scope by lazy {
        lifecycleScope + ThoughtListExceptionHandler(this)
    }
    /**
     * requireContext throws if this is first read while the fragment is detached.
     */
    val linkWarningDialog by lazy {
        SensitiveOperationConfirmationDialog(
            requireContext(),
            "\u94fe\u63a5\u8df3\u8f6c",
            "External Link",
            "\u8bf7\u6ce8\u610f\u5b89\u5168\uff0c\u60a8\u6b63\u5728\u8df3\u8f6c\u81f3\u672a\u77e5\u94fe\u63a5\u3002\u786e\u8ba4\u8df3\u8f6c\uff1f",
            "\u786e\u5b9a"
        )
    }
    /**
     * Kotlin's lazy caches its first result, so if these are first read with no context they stay
     * null for the fragment's lifetime.
     */
    val reactionDialog by lazy { context?.let { ThoughtReactionDialog(it) } }
    val menuDialog by lazy { context?.let { MenuDialog(it) } }
    val stampPopup by lazy { context?.let { ReactionPopup(it) } }
    /**
     * Built with no replay and no buffer, so an emit with no active collector is dropped, and with
     * a collector it suspends until that collector takes the value.
     */
    private val thoughtEvents: MutableSharedFlow<NodeZoneEvent> = MutableSharedFlow()
    val adapter: ThoughtListAdapter by lazy { createAdapter() }
    var onTopicSelected: ((Topic) -> Unit)? = null
    /**
     * The last visible position that triggered a page request; -1 lets the first qualifying scroll
     * through.
     */
    var lastLoadedPosition = -1

    override fun initData() {
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // When the view model reports no more data, scrolling does nothing, including
                // logging the slide_page event.
                if (viewModel.noMoreData.value == true) {
                    return
                }
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Note that itemCount is the number of items, not the number of attached
                    // child views. For example, with 10 items this fires once the last visible
                    // position passes 2. lastLoadedPosition starts at -1 and is reset on refresh,
                    // and each later request needs a position beyond the last one that asked.
                    if (lastVisiblePosition > lastLoadedPosition && lastVisiblePosition > layoutManager.itemCount - 8) {
                        analytics(
                            "slide_page",
                            properties = mapOf(
                                "rangeFrom" to firstVisiblePosition.toString(),
                                "rangeTo" to lastVisiblePosition.toString(),
                            ),
                        )
                        // Saved before calling next, so later scroll callbacks at the same or a
                        // lower position do not ask again.
                        lastLoadedPosition = lastVisiblePosition
                        viewModel.next(false, null)
                    }
                }
            }

            // Only logs the visible range once scrolling stops; it does not load anything.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        LogUtils.d("debug", "first: ${layoutManager.findFirstVisibleItemPosition()}, last: ${layoutManager.findLastVisibleItemPosition()}")
                    }
                }
            }
        })
        hasAdapter = true
    }

    /**
     * Five independent collectors; each emission is handled to completion before the next one from
     * the same flow. List changes and reaction popups use the Created variant of the launcher.
     */
    override fun observeStart() {
        launchInLifecycleRepeatOn {
            viewModel.countChanges.collect(ThoughtUnreadCollector(adapter))
        }
        launchInLifecycleRepeatOn {
            thoughtEvents.collect(ThoughtEventHandler(this@ThoughtListFragment))
        }
        launchInLifecycleRepeatOnCreated {
            viewModel.thoughtListChanges.collect(ThoughtPagingCollector(this@ThoughtListFragment))
        }
        launchInLifecycleRepeatOnCreated {
            viewModel.reactionPopups.collect(ReactionStampPopupCollector(this@ThoughtListFragment))
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect(ThoughtStatusCollector(this@ThoughtListFragment))
        }
    }

    /**
     * Loads the first page, without a refresh or a completion callback.
     */
    override fun onLazyLoad() {
        viewModel.next(false, null)
    }

    fun refresh(onDone: ((changed: Boolean) -> Unit)?) {
        // Resetting to -1 lets the scroll listener request pages again from the top of the
        // reloaded list.
        lastLoadedPosition = -1
        viewModel.next(true, onDone)
    }

    /**
     * Inflates the layout and builds the binding by hand instead of calling the generated inflate
     * method.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentThoughtListBinding {
        val view = inflater.inflate(R.layout.fragment_thought_list, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_thoughts)
        // Fails at once with the resource name of the missing list, instead of failing later at a
        // null access.
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rv_thoughts)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root must be a FrameLayout; any other root type makes this cast throw.
        return FragmentThoughtListBinding(view as FrameLayout, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (hasAdapter) {
            adapter.destroyHolders()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every Jzvd video player, so playback does not go on while the
        // fragment is paused.
        Jzvd.releaseAllVideos()
    }

    open fun createAdapter(): ThoughtListAdapter {
        // Failures in the adapter's coroutines are handed to the view model's onError together
        // with their context.
        val handler = CoroutineExceptionHandler { context, exception ->
            viewModel.onError(context, exception)
        }
        return ThoughtListAdapter(viewModel.cache, listeners = listeners, coroutineContext = handler)
    }
}


/**
 * Collects reaction-popup keys and shows the stamp's popup above the matching reaction view for
 * 1.6 s. Because emit suspends through both delays, the next key waits until the current popup has
 * been dismissed.
 */
private class ReactionStampPopupCollector(
    private val fragment: ThoughtListFragment,
) :
    FlowCollector<ReactionPopupKey> {
    override suspend fun emit(value: ReactionPopupKey) {
        delay(50)
        // An unknown stamp id ends the call; nothing is shown.
        val stamp = value.stampId.stamp(fragment.viewModel.cache, CoreAccess.core) ?: return
        val adapter = fragment.adapter
        // Item indexes and adapter positions can differ, so the index is converted with
        // toAdapterPosition before the holder lookup; a thought that is not laid out has no holder
        // and the call returns.
        val itemIndex = adapter.items.indexOfFirst { item ->
            item.id == value.thoughtId
        }
        val binding = fragment.binding
        val recyclerView = binding?.recyclerView
        if (itemIndex != -1 && recyclerView != null) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(
                adapter.toAdapterPosition(itemIndex)
            )
            val reactionView =
                viewHolder?.itemView?.findViewById<ThoughtReactionLayout>(R.id.layout_reactions)
                    ?.let { layout ->
                        layout.children.firstOrNull { child ->
                            child is ThoughtReactionView && child.reaction?.stamp == value.stampId
                        } ?: run {
                            val index = layout.stamps.indexOf(value.stampId)
                            if (index != -1) {
                                layout.children.last()
                            } else {
                                null
                            }
                        }
                    }
                    ?: return
            // With no context on first access the popup is null and nothing is shown.
            val reactionPopup = fragment.stampPopup ?: return
            val popupView = reactionPopup.view
            val stampImage = popupView.findViewById<AppCompatImageView>(R.id.iv_stamp)!!
            val stickerImage = popupView.findViewById<AppCompatImageView>(R.id.iv_sticker)!!
            val titleView = popupView.findViewById<AppCompatTextView>(R.id.tv_title)!!
            val descriptionView = popupView.findViewById<AppCompatTextView>(R.id.tv_description)!!
            Glide.with(reactionPopup.view).load(stamp.url).into(stampImage)
            stickerImage.setImageResource(stamp.icon)
            titleView.text = stamp.name
            descriptionView.text = stamp.description
            val itemViewWidth = reactionView.measuredWidth
            val itemViewHeight = reactionView.measuredHeight
            // Reuses a window that is still showing; otherwise builds a focusable,
            // outside-touchable window with a transparent background and dialog animation.
            val popupWindow = reactionPopup.popupWindow ?: PopupWindow(
                reactionPopup.view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { window ->
                window.isFocusable = true
                window.isOutsideTouchable = true
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.animationStyle = android.R.style.Animation_Dialog
                // Clearing the reference on dismiss makes the next emission build a fresh window.
                window.setOnDismissListener { reactionPopup.popupWindow = null }
            }
            reactionPopup.popupWindow = popupWindow
            // Centres a 160 dp popup over the anchor. Example at density 2: a 100 px wide reaction
            // gives (100 - 320) / 2 = -110 px.
            val xOff: Int = (itemViewWidth - dp2px(160f)) / 2
            // showAsDropDown places the popup below the anchor, so this lifts it by the anchor
            // height plus 224 dp. Example at density 2 with a 60 px tall anchor: -448 - 60 = -508
            // px.
            val yOff = -dp2px(224f) - itemViewHeight
            popupWindow.showAsDropDown(reactionView, xOff, yOff)
            // Reads the window again after the delay, because a tap outside may already have
            // dismissed it and cleared the reference.
            delay(1600)
            reactionPopup.popupWindow?.dismiss()
        }
    }

}

/**
 * Applies each ThoughtListChange from the view model to the adapter. Single-thought cases read
 * only the first id of the list.
 */
private class ThoughtPagingCollector(private val fragment: ThoughtListFragment) :
    FlowCollector<ThoughtListChange> {
    override suspend fun emit(value: ThoughtListChange) {
        val adapter = fragment.adapter
        when (value) {
            is ThoughtListChange.Append -> {
                adapter.addThoughts(value.thoughts)
            }
            is ThoughtListChange.InsertToTop -> {
                // Only the first new thought is placed at the top, but every new id is checked
                // when deciding whether to scroll.
                adapter.moveThought(0, value.thoughts.first())
                // Jump to the top when one of the new thoughts was written by the current user
                val ownThought = value.thoughts
                    .mapNotNull { fragment.viewModel.findThought(it) }
                    .firstOrNull { isCurrentUser(it.authorId) }
                if (ownThought != null) {
                    fragment.binding?.recyclerView?.scrollToPosition(0)
                }
            }
            is ThoughtListChange.ReachEnd -> {
                // A ReachEnd change only calls startLoading; no items are added or removed.
                adapter.startLoading()
            }
            is ThoughtListChange.Reload -> {
                adapter.replaceThoughts(value.thoughts)
            }
            is ThoughtListChange.Update -> {
                // The thought is rebuilt from the cache; if it is not in the list or the cache
                // cannot build it, nothing changes.
                val id = value.thoughts.first()
                val index = adapter.items.indexOfFirst { it.id == id }
                if (index != -1) {
                    val item = ThoughtItem.from(id, adapter.cache)
                    if (item != null) {
                        adapter.items[index] = item
                        // The non-null Unit payload reports this as a partial change of the item
                        // rather than a plain full change.
                        adapter.notifyItemChanged(adapter.toAdapterPosition(index), Unit)
                    }
                }
            }
            is ThoughtListChange.Delete -> {
                adapter.removeThought(value.thoughts.first())
            }
            is ThoughtListChange.Insert -> {
                adapter.moveThought(value.index, value.thoughts.first())
            }
        }
    }

}

/**
 * Forwards each pair of an id and a counter action to the adapter, which updates its unread
 * counts.
 */
private class ThoughtUnreadCollector(private val adapter: ThoughtListAdapter) :
    FlowCollector<Pair<String?, CounterAction>> {
    override suspend fun emit(value: Pair<String?, CounterAction>) {
        adapter.notifyUnreadMessageChanged(value)
    }
}

/**
 * Reacts to zone events: topic moves, refreshes, and sinking or unsinking a thought, which is then
 * moved within the list.
 */
private class ThoughtEventHandler(private val fragment: ThoughtListFragment) :
    FlowCollector<NodeZoneEvent> {
    override suspend fun emit(value: NodeZoneEvent) {
        when (value.type) {
            NodeZoneEvent.Type.TOPIC_CHANGED -> {
                // The cast checks only that the data is a Pair; the element types are checked when
                // the destructured values are used.
                val (thought, topic) = value.data as Pair<Thought, Topic>
                if (thought.topicId != topic.id) {
                    val thoughtsByTopic = ThoughtListFragment.thoughtsByTopic
                    // The set orders by lastReplyTime, newest first. A sorted set treats equal
                    // keys as duplicates, so a thought whose reply time equals one already in the
                    // set is not added.
                    thoughtsByTopic.putIfAbsent(
                        topic.id,
                        sortedSetOf(
                            Comparator.comparing<Thought, Date>(Thought::lastReplyTime, Comparator.reverseOrder())
                        )
                    )
                    thoughtsByTopic[topic.id]!!.add(thought)
                    // The moved thought is then removed from this list through the view model's
                    // change flow, not straight through the adapter.
                    fragment.viewModel.thoughtChanges.emit(ThoughtListChange.Delete(listOf(thought.id)))
                }
            }
            NodeZoneEvent.Type.UPDATED -> {
                val thoughtId = value.data as String
                // Launched separately, so this collector goes on to the next event without waiting
                // for the refresh.
                fragment.lifecycleOwner.launch {
                    fragment.viewModel.refreshThought(thoughtId)
                }
            }
            NodeZoneEvent.Type.SUNK -> {
                fragment.run {
                    val thought = viewModel.cache.thoughts[value.data as String]
                    if (thought != null) {
                        // The cache is updated first so that findUnreadIndex judges the sunk
                        // thought by its creation time; the thought itself never matches, since a
                        // time is not before itself.
                        viewModel.cache.thoughts[thought.id] = thought.copy(
                            sunkAt = Date.from(Instant.now()),
                            sunkBy = CoreAccess.get().userId
                        )
                        // A null result leaves the thought where it is; -1 appends it at the end.
                        val index = ThoughtListFragment.findUnreadIndex(adapter, thought.createdAt, viewModel.cache)
                        if (index != null) {
                            val position = adapter.items.indexOfFirst { it.id == thought.id }
                            // The old position is read before removal because removing the thought
                            // shifts every later item up by one.
                            adapter.removeThought(value.data as String)
                            if (index == -1) {
                                adapter.addThoughts(listOf(thought.id))
                            } else {
                                // Example: [A, B, C, D] with B at 1 and index 3; removing B moves
                                // D to 2, so B is inserted at 2. When the old position is at or
                                // after index, nothing shifted and index is used as is.
                                val target = if (position in 0 until index) index - 1 else index
                                adapter.moveThought(if (target >= 0) target else 0, thought.id)
                            }
                        }
                    }
                }
            }
            NodeZoneEvent.Type.UNSUNK -> {
                fragment.run {
                    val thought = viewModel.cache.thoughts[value.data as String]
                    if (thought != null) {
                        viewModel.cache.thoughts[thought.id] = thought.copy(sunkAt = null, sunkBy = null)
                        // Mirrors SUNK, but the unsunk thought is placed by its last reply time.
                        val index = ThoughtListFragment.findUnreadIndex(adapter, thought.lastReplyTime, viewModel.cache)
                        if (index != null) {
                            val position = adapter.items.indexOfFirst { it.id == thought.id }
                            adapter.removeThought(value.data as String)
                            if (index == -1) {
                                adapter.addThoughts(listOf(thought.id))
                            } else {
                                val target = if (position in 0 until index) index - 1 else index
                                adapter.moveThought(if (target >= 0) target else 0, thought.id)
                            }
                        }
                    }
                }
            }
        }
    }
}

private class ThoughtStatusCollector(private val fragment: ThoughtListFragment) :
    FlowCollector<SnackbarMessage?> {
    /**
     * Null messages are ignored; the controller is looked up again for each message.
     */
    override suspend fun emit(value: SnackbarMessage?) {
        value?.let { findSnackbarController(fragment)?.showMessage(it) }
    }
}

/**
 * Passed to ThoughtCallbacks.create as the snackbar source for the list's callbacks.
 */
class ThoughtSnackbarProvider(val fragment: ThoughtListFragment) : () -> SnackbarController? {
  /**
   * Looked up on each call, so a controller added later is found.
   */
  override fun invoke(): SnackbarController? {
    return findSnackbarController(fragment)
  }
}

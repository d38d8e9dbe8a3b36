/*
 * Shows one library entry of a node: its name, its thought count and a paged list of its thoughts,
 * with edit, delete and move-out actions. The activity reads the node and library ids from its
 * intent and hands them to a view model built by Koin. createBinding builds the views by hand,
 * initViews wires the action bar, list and adapter, and observeStart subscribes to the view model.
 * Each thought emitted by viewModel.state becomes a ThoughtItem inserted ahead of a loading footer
 * row that initViews adds first. Scrolling near that footer asks the pager for the next page, and
 * the permission flow decides whether the edit and option buttons show.
 */
package cn.cyratia.mew.ui.node.library

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.TaggedListener
import click.ClickBinder
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.common.ui.UIDialog
import cn.cyratia.mew.core.models.Embed
import cn.cyratia.mew.core.models.Media
import cn.cyratia.mew.core.models.embed
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityNodeLibEntryBinding
import cn.cyratia.mew.databinding.VActionbarTopBinding
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.shape.view.ShapeImageView
import app.util.setVisibleOrGone as showIf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.library.NodeLibraryEntryParameters as LibraryEntryArgs
import app.library.NodeLibraryThoughtItem as ThoughtItem
import app.library.NodeLibraryThoughtType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.atomic.AtomicBoolean

class NodeLibraryEntryActivity : BaseActivity<ActivityNodeLibEntryBinding>() {
    companion object {
        const val ACTION_EDIT = "action_edit"
        const val INTENT_ACTION = "intent_action"
        const val INTENT_ENTRY = "intent_entry"
        const val INTENT_NODE_ID = "intent_node_id"
        const val INTENT_LIB_ID = "intent_lib_id"
        const val INTENT_PARENT_ID = "intent_parent_id"

        /**
         * Builds the launch intent with only the two ids; the activity falls back to empty strings
         * when either extra is absent.
         */
        fun createIntent(context: Context, nodeId: String, libId: String): Intent =
            Intent(context, NodeLibraryEntryActivity::class.java)
                .putExtra(INTENT_NODE_ID, nodeId)
                .putExtra(INTENT_LIB_ID, libId)
    }

    /**
     * Built by Koin on first access with the two ids, so the lazy id properties below are first
     * read at that moment.
     */
    val viewModel: NodeLibraryEntryViewModel by viewModel {
        parametersOf(LibraryEntryArgs(nodeId, libId))
    }
    /**
     * A missing extra becomes an empty string rather than null, so the view model always receives
     * non-null ids.
     */
    private val nodeId: String by lazy {
        intent.getStringExtra(INTENT_NODE_ID) ?: ""
    }
    private val libId: String by lazy {
        intent.getStringExtra(INTENT_LIB_ID) ?: ""
    }
    /**
     * Stays true until the first next-page request; while it is true, every inserted thought
     * scrolls the list back to position 0.
     */
    private var scrollToTop = true
    /**
     * The row whose option button was last tapped; moveOutItem acts on it, and it stays null until
     * such a tap.
     */
    var entryItem: ThoughtItem? = null
    val thoughtAdapter by lazy {
        NodeLibraryThoughtAdapter(viewModel.thoughts)
    }
    /**
     * The action-bar container is passed only for layout params, with attachToRoot false;
     * initViews adds the button, and the permission flow shows or hides it.
     */
    private val optionButton: AppCompatImageButton by lazy {
        val imageButton = LayoutInflater.from(this).inflate(
            R.layout.v_actionbar_image_button,
            binding.actionBar.barLayoutActionsRight,
            false
        ) as AppCompatImageButton
        with(imageButton) {
            setImageResource(R.drawable.ic_node_lib_entry_option)
            setOnClickListener {
                // The shared dialog's items are replaced on every tap, so each of its items
                // appears exactly once.
                MenuDialog.show(menuDialog, listOf(menuItems.editItem, menuItems.deleteItem))
            }
        }
        imageButton
    }
    /**
     * Inflated the same way as optionButton, but it opens the edit screen directly instead of
     * going through the menu.
     */
    private val editButton: AppCompatImageButton by lazy {
        val imageButton = LayoutInflater.from(this).inflate(
            R.layout.v_actionbar_image_button,
            binding.actionBar.barLayoutActionsRight,
            false
        ) as AppCompatImageButton
        with(imageButton) {
            setImageResource(R.drawable.ic_node_lib_entry_edit)
            setOnClickListener {
                startEditEntry(this@NodeLibraryEntryActivity)
            }
        }
        imageButton
    }
    /**
     * Shared by the option button and the row option buttons; each caller passes its own item list
     * when showing it.
     */
    val menuDialog by lazy {
        MenuDialog(this)
    }
    val menuItems = EntryMenu()
    /**
     * Inner so that its actions can reach the activity's dialogs, scope and entryItem; the items
     * are built once with the activity, and their actions run only when tapped.
     */
    inner class EntryMenu {
        val editItem = MenuItem2(
            title = "修改词条名称",
            action = {
                startEditEntry(this@NodeLibraryEntryActivity)
            }
        )
        // confirmAction is reassigned on every tap, so the dialog, which is created once, runs a
        // fresh delete task and then closes itself.
        val deleteItem = MenuItem2(
            title = "删除词条",
            action = {
                deleteDialog.confirmAction = {
                    DeleteEntryTask(this@NodeLibraryEntryActivity)()
                    deleteDialog.cancel()
                }
                deleteDialog.show()
            }
        )
        // Does nothing when no row has been picked yet; otherwise removeThought runs on the main
        // dispatcher for the stored row.
        val moveOutItem = MenuItem2(
            title = "将内容移出词条",
            action = {
                entryItem?.let { item ->
                    scope.launch(Dispatchers.Main) {
                        removeThought(this@NodeLibraryEntryActivity, item)
                    }
                }
            },
            variant = MenuItemVariant.DESTROY
        )
    }
    private val deleteDialog by lazy {
        NodeLibDeleteEntryDialog(this@NodeLibraryEntryActivity)
    }
    /**
     * Keeps a second nextPage call from starting while one is still running in scope.
     */
    private var loadingMore = AtomicBoolean(false)


    /**
     * Does nothing while viewModel.library is still null; otherwise the edit screen gets the edit
     * action, the entry's node id, the entry's own id as the parent id, and the entry object
     * itself.
     */
    fun startEditEntry(activity: NodeLibraryEntryActivity) {
        viewModel.library.value?.let { entry ->
            val nodeId = entry.nodeId
            val parentId = entry.id
            val activityIntent =
                Intent(activity, NodeLibraryEditEntryActivity::class.java).apply {
                    this.putExtra(INTENT_ACTION, ACTION_EDIT)
                    this.putExtra(INTENT_NODE_ID, nodeId)
                    this.putExtra(INTENT_PARENT_ID, parentId)
                    this.putExtra(INTENT_ENTRY, entry)
                }
            activity.startActivity(activityIntent)
        }
    }


    /**
     * Confirmation dialog for deleting the entry; its confirm action is set by deleteItem just
     * before each show.
     */
    class NodeLibDeleteEntryDialog(context: Context) : UIDialog<NodeLibDeleteEntryDialog>(
        context,
        1
    ) {
        /**
         * Lazy so the lookup runs only after init has added the content layout that holds this
         * view.
         */
        private val contentText by lazy {
            findViewById<TextView>(R.id.tv_ui_text_content)
        }

        init {
            addContentLayout(R.layout.ui_dialog_text_content)
            contentText.text = "确定删除词条吗？\n词条内收录内容将被全部移出。"
            // Cancel only closes the dialog; nothing is deleted.
            cancelAction = {
                cancel()
            }
            setTitleAndMessage("删除词条", "Delete Entry")
            setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        }
    }

    /**
     * Each required id is looked up in turn, and missingId is updated before each lookup so the
     * exception names the first view that is absent.
     */
    override fun createBinding(): ActivityNodeLibEntryBinding {
        val rootView =
            layoutInflater.inflate(R.layout.activity_node_lib_entry, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.action_bar
        // run is inline, so the return inside it leaves createBinding with the binding, while each
        // return@run skips straight to the exception below.
        run {
            val actionBar = rootView.findViewById<View>(R.id.action_bar) ?: return@run
            val actionBarBinding = VActionbarTopBinding.bind(actionBar)
            missingId = R.id.appbar
            // This lookup and the ones for layout_header, layout_icon and siv_icon_bg only check
            // that the view exists; their results are not passed to the binding.
            rootView.findViewById<AppBarLayout>(R.id.appbar) ?: return@run
            missingId = R.id.iv_entry_icon
            val ivEntyrIcon =
                rootView.findViewById<ShapeableImageView>(R.id.iv_entry_icon) ?: return@run
            missingId = R.id.layout_header
            rootView.findViewById<ConstraintLayout>(R.id.layout_header) ?: return@run
            missingId = R.id.layout_icon
            rootView.findViewById<ConstraintLayout>(R.id.layout_icon) ?: return@run
            missingId = R.id.rv_lib_entry_thoughts
            val rvThoughts =
                rootView.findViewById<RecyclerView>(R.id.rv_lib_entry_thoughts) ?: return@run
            missingId = R.id.siv_icon_bg
            rootView.findViewById<ShapeImageView>(R.id.siv_icon_bg) ?: return@run
            missingId = R.id.tv_description
            val tvDescription =
                rootView.findViewById<AppCompatTextView>(R.id.tv_description) ?: return@run
            missingId = R.id.tv_entry_name
            val tvEntryName =
                rootView.findViewById<AppCompatTextView>(R.id.tv_entry_name) ?: return@run
            missingId = R.id.tv_thought_count
            val tvThoughtCount =
                rootView.findViewById<AppCompatTextView>(R.id.tv_thought_count) ?: return@run
            // The root is cast to ConstraintLayout, so a layout with a different root type throws
            // ClassCastException here.
            return ActivityNodeLibEntryBinding(
                rootView as ConstraintLayout,
                actionBarBinding,
                ivEntyrIcon,
                rvThoughts,
                tvDescription,
                tvEntryName,
                tvThoughtCount
            )
        }
        // Reached only when a lookup returned null; for example, if tv_description is missing,
        // missingId still holds that id and its resource name goes into the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.actionBar.apply {
            // The bar's single right icon is hidden and the right-hand container holds the two
            // buttons instead; adding them here is what first inflates them.
            barIvActionRight.visibility = View.GONE
            barLayoutActionsRight.apply {
                visibility = View.VISIBLE
                addView(editButton)
                addView(optionButton)
            }
        }
        binding.rvLibEntryThoughts.apply {
            layoutManager =
                LinearLayoutManager(this@NodeLibraryEntryActivity, RecyclerView.VERTICAL, false)
            adapter = thoughtAdapter
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only a LinearLayoutManager can report the last visible position, so any
                        // other manager is ignored.
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                            ?: return
                        if (viewModel.pager.loading.value) return
                        val totalCount = layoutManager.itemCount
                        // The last adapter row is the loading footer, so reaching the row just
                        // before it starts the next page. For example, with 9 thoughts plus the
                        // footer, totalCount is 10 and loading starts when position 8 is the last
                        // visible one. The check is an exact match, so a callback in which the
                        // last visible position jumps past 8 does not trigger it.
                        if (totalCount > 1) {
                            val lastVisibleIndex =
                                layoutManager.findLastVisibleItemPosition()
                            if (lastVisibleIndex == totalCount - 2) {
                                if (loadingMore.get()) return
                                scope.launch {
                                    // From here on, new thoughts are added without scrolling the
                                    // list back to the top.
                                    scrollToTop = false
                                    // The flag is set inside the coroutine, so it covers the whole
                                    // nextPage call and is cleared once that call returns.
                                    loadingMore.getAndSet(true)
                                    viewModel.pager.nextPage()
                                    loadingMore.getAndSet(false)
                                }
                            }

                        }
                    }
                }
            )
        }
        thoughtAdapter.run {
            // A tapped thought opens its page.
            setOnItemClickListener { a, v, position ->
                TaggedListener(this@NodeLibraryEntryActivity, 11).e(a, v, position)
            }
            // Seeds the list with the loading footer; every later thought is inserted before it,
            // and observeStart's loading collector is what removes it.
            addData(ThoughtItem(null, NodeLibraryThoughtType.MEW_LOADING, "", null, null, ""))
            // Returning true consumes long presses so they do not also count as clicks.
            setOnItemLongClickListener { _, _, _ ->
                true
            }
            // A row's option button (shown to managers) offers to move that thought out of the entry.
            setOnItemChildClickListener { _, _, position ->
                entryItem = data[position] as ThoughtItem
                // entryItem is stored first because the menu action runs later, after the user
                // taps the dialog item.
                MenuDialog.show(menuDialog, listOf(menuItems.moveOutItem))
            }
        }
        binding.actionBar.barActionBack.run {
            ClickBinder.bind(this)
            {
                finish()
            }
        }
    }

    override fun observeStart() {
        // Refreshes the header each time the library value changes; a null value leaves the
        // previous text in place.
        viewModel.library.observe(this@NodeLibraryEntryActivity) {
            if (it != null) {
                binding.apply {
                    tvEntryName.text = it.name
                    tvThoughtCount.text = "${it.thoughtCount} 项内容"
                }
            }
        }
        run {
            scope.launch(Dispatchers.Main) {
                // Collected on the main dispatcher because it may remove an adapter row.
                viewModel.pager.loading.collect { noMore ->
                    if (noMore) {
                        val adapter = thoughtAdapter
                        // Drop the loading footer once there is nothing more to load
                        if (adapter.data.isNotEmpty() && (adapter.data.last() as ThoughtItem).type == NodeLibraryThoughtType.MEW_LOADING) {
                            // Only the footer is removed, and only while it is still the last row,
                            // so later emissions leave the list alone.
                            adapter.removeAt(adapter.data.lastIndex)
                        }
                    }
                }
            }
            scope.launch {
                // Each emission carries one thought and whether row options are shown; the thought
                // is reduced to a row type, text, image and author, then added to the list.
                viewModel.state.collect { pair ->
                    val thought = pair.first
                    // Set before the insert so the new row binds with the current option
                    // visibility.
                    thoughtAdapter.optionsVisible = pair.second
                    val media: Media? =
                        if (thought.media.isNullOrEmpty()) {
                            null
                        } else {
                            // Only the first media id, and below the first embed id, is resolved,
                            // through the adapter's cache.
                            val mediaId = thought.media!![0]
                            mediaId.media(thoughtAdapter.cache)
                        }
                    val embed: Embed? =
                        if (thought.embeds.isNullOrEmpty()) {
                            null
                        } else {
                            val embedId = thought.embeds!![0]
                            embedId.embed(thoughtAdapter.cache)
                        }
                    val type: Int
                    var status: String? = thought.status
                    var imgUrl: String? = null
                    if (media != null) {
                        // volcType 1 gives row type 1 with the full url, 2 gives type 2 with the
                        // thumbnail, and any other value gives type 0, as having no media does.
                        // status gets a placeholder only when the thought has no text of its own.
                        when (media.volcType) {
                            1 -> {
                                type = 1
                                imgUrl = media.url
                                if (status.isNullOrEmpty()) {
                                    status = "[图片]"
                                }
                            }
                            2 -> {
                                type = 2
                                imgUrl = media.thumbnail
                                if (status.isNullOrEmpty()) {
                                    status = "[视频]"
                                }
                            }
                            else -> type = 0
                        }
                    } else type = 0
                    // An embed overrides the media result: the type becomes 3 and its thumbnail
                    // replaces imgUrl, but status keeps any placeholder already set. For example,
                    // an empty-status thought with volcType 2 media and an embed ends as type 3
                    // with the embed thumbnail and the placeholder from the media branch as its
                    // text.
                    val entryType =
                        if (embed != null) {
                            imgUrl = embed.thumbnail
                            if (status.isNullOrEmpty()) status = "[链接]"
                            3
                        } else type
                    // Post content overrides both with type 4 and the cover's optimized url, so
                    // imgUrl becomes null when there is no cover, even if media or an embed had
                    // set it. An empty status falls back to the preview's title and content on two
                    // lines.
                    val thoughtType =
                        if (thought.postContent.isNullOrEmpty()) entryType
                        else {
                            val cover = thought.postCover
                            imgUrl = cover?.media(thoughtAdapter.cache)?.optimizedUrl
                            if (status.isNullOrEmpty()) status = "${thought.preview?.title}\n${thought.preview?.content}"
                            4
                        }

                    val author = thought.authorId?.user(thoughtAdapter.cache)
                    // The computed number is used as an index into the enum's values, so 0 to 4
                    // have to line up with the declaration order of NodeLibraryThoughtType.
                    val item = ThoughtItem(
                        model = thought,
                        type = NodeLibraryThoughtType.values()[thoughtType],
                        content = status ?: "",
                        thumbnail = imgUrl,
                        avatar = author?.avatar?.media(thoughtAdapter.cache)?.smallUrl,
                        authorName = author?.name ?: ""
                    )
                    // Insert before the loading footer if it is still there
                    val position =
                        if ((thoughtAdapter.data.lastOrNull() as? ThoughtItem)?.type == NodeLibraryThoughtType.MEW_LOADING) thoughtAdapter.data.lastIndex
                        else thoughtAdapter.data.lastIndex + 1
                    // For example, with data [A, B, footer] lastIndex is 2, so the new row goes to
                    // 2 and the footer moves to 3; without a footer, [A, B] also gives 2, which
                    // appends.
                    thoughtAdapter.addData(position, item)
                    if (scrollToTop) {
                        binding.rvLibEntryThoughts.scrollToPosition(0)
                    }
                }
            }
            scope.launch(Dispatchers.Main) {
                // One flag drives both buttons, so a user without permission sees neither the edit
                // button nor the option menu.
                viewModel.permissionFlow.collect { p ->
                    editButton.showIf(p)
                    optionButton.showIf(p)
                }
            }
        }
    }
}

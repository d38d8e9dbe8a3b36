/*
 * Runs a search screen scoped to one node: the intent supplies a node id and a starting keyword,
 * the node id parameterises the view model, and initListener searches for the keyword. initView
 * wires the search field, the member list and the thought list, whose scroll listener asks the
 * view model for further pages. initData observes the view model's LiveData and flows to update
 * list visibility, the member adapter and the thought adapter. Taps on thoughts, media and links
 * go through one shared ThoughtCallbacks object, which the thought adapter receives when it is
 * first built and which initView then fills in.
 */
package cn.cyratia.mew.ui.node.search

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.config.DomainConfig
import app.member.ProfileDialogData
import app.nodesearch.next
import app.nodesearch.NodeSearchExceptionHandler
import app.nodesearch.search
import cc.shinichi.library.ImagePreview as ImagePreviewer
import app.profile.PlaceholderType
import app.util.storageRoot
import app.thought.ThoughtCallbacks
import app.thought.ThoughtListAdapterOptions
import app.thought.ThoughtListChange
import toast.ToastHelper
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityNodeSearchBinding
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.thought.ThoughtListAdapter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NodeSearchActivity : BaseActivity<ActivityNodeSearchBinding>() {
    companion object {
        private const val INTENT_NODE_ID = "intent_node_id"
        private const val INTENT_KEYWORD = "intent_keyword"

        /**
         * Either argument may be null; the lazy nodeId and keyword fields below then read it back
         * as an empty string.
         */
        fun createIntent(context: Context, nodeId: String?, keyword: String?) =
            Intent(context, NodeSearchActivity::class.java).apply {
                putExtra(INTENT_NODE_ID, nodeId)
                putExtra(INTENT_KEYWORD, keyword)
            }

        /**
         * Looks up the author's username in the view model's core cache; it is null when the
         * thought has no author id or the user is not resolved, and getUrl receives it either way.
         */
        private fun openThought(activity: NodeSearchActivity, thought: Thought) {
            val authorName = thought.authorId?.let {
                it.user(activity.viewModel.core)?.username
            }

            ThoughtDetailWebViewActivity.start(
                activity,
                thought.getUrl(authorName),
                thought
            )
        }
    }

    /**
     * Resolved through Koin with the node id as its parameter, so the first access reads the node
     * id from the intent; both adapters below also take its core.
     */
    val viewModel: NodeSearchViewModel by viewModel { parametersOf(nodeId) }
    /**
     * Built lazily, so it is only created when a link first needs confirmation.
     */
    private val confirmDialog by lazy {
        SensitiveOperationConfirmationDialog(
            this,
            "链接跳转",
            "External Link",
            "请注意安全，您正在跳转至未知链接。确认跳转？",
            "确定",
        )
    }
    private val nodeId by lazy {
        intent.getStringExtra(INTENT_NODE_ID) ?: ""
    }
    private val keyword by lazy {
        intent.getStringExtra(INTENT_KEYWORD) ?: ""
    }

    val memberAdapter by lazy {
        NodeSearchMemberAdapter(viewModel.core)
    }
    // The adapter reads onItemClick when it is built; search rows have no menu of their own.
    private val thoughtCallbacks by lazy {
        ThoughtCallbacks().apply { onItemClick = {} }
    }
    private val thoughtAdapter by lazy {
        ThoughtListAdapter(
            viewModel.core,
            ThoughtListAdapterOptions(false, false),
            thoughtCallbacks,
            PlaceholderType.THOUGHT_SEARCH,
            NodeSearchExceptionHandler(this)
        )
    }

    override fun createBinding(): ActivityNodeSearchBinding {
        return ActivityNodeSearchBinding.inflate(layoutInflater)
    }

    /**
     * Set at the end of initView; onDestroy checks it so the lazy thought adapter is not built
     * just to be torn down when initView never finished.
     */
    var uiReady = false
    override fun onDestroy() {
        super.onDestroy()
        if (uiReady) {
            thoughtAdapter.destroyHolders()
        }
    }

    /**
     * Last item position that triggered a page request; it starts at -1 and is reset on each
     * search status change. Example: with 20 items, scrolling to position 19 requests a page and
     * stores 19, so later scroll events that still end at 19 do nothing until more items arrive.
     */
    private var lastLoadedPosition = -1

    override fun initView() {
        binding.root.setOnClickListener {
            binding.layoutSearch.clearFocus()
        }
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.btnCancel.setOnClickListener {
            finish()
        }
        // Prefills the field with the intent keyword, which initListener also searches for.
        binding.layoutSearch.text = keyword
        // An empty submission is neither logged nor searched and returns false; a non-empty one is
        // logged with its keyword, searched and returns true.
        binding.layoutSearch.setOnSubmitListener {
            if (it.isNotEmpty()) {
                Analytics.logEvent(
                    "Search-SearchPage-Input-Search",
                    category = "search",
                    params = mapOf("keyword" to it)
                )
                search(it)
                return@setOnSubmitListener true
            }
            return@setOnSubmitListener false
        }
        binding.rvMembers.adapter = memberAdapter
        // Does nothing until the node's data is loaded; the avatar and node icon URLs are null
        // when their media ids are absent or cannot be resolved in core.
        memberAdapter.onMemberClick = { user: User ->
            val node = viewModel.core.nodeData.value
            if (node != null) {
                ProfileDialog(this).showWithData(
                    ProfileDialogData(
                        user,
                        node,
                        user.avatar?.let { avatarId ->
                            avatarId.media(viewModel.core)
                        }?.smallUrl,
                        node.icon?.let { mediaId ->
                            mediaId.media(viewModel.core)
                        }?.optimizedUrl
                    )
                )
            }
        }
        binding.rvThoughts.adapter = thoughtAdapter
        (binding.rvThoughts).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Skips while a page is loading, so a burst of scroll events cannot request the
                // same page twice.
                if (viewModel.isLoading().value == true) {
                    return
                }
                // Request the next page once the last item has become visible
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    (recyclerView.layoutManager as LinearLayoutManager).also {
                        val lastPosition = it.findLastVisibleItemPosition()
                        if (lastPosition > lastLoadedPosition && lastPosition >= it.itemCount - 1) {
                            lastLoadedPosition = lastPosition
                            // The position is still recorded when the end is reached, so later
                            // scroll events to the same position do not repeat this check.
                            if (viewModel.endReached.value != true) {
                                viewModel.run {
                                    runMain { next() }
                                }
                            }
                        }
                    }
                }
            }
        })

        thoughtCallbacks.apply {
            // Each handler below looks up the row's thought with getThought and does nothing if it
            // is not found; select, open, alternate click and comment open all end in openThought,
            // and only open logs an analytics event.
            onThoughtSelect = { item ->
                viewModel.getThought(item.unwrapped)?.let { thought ->
                    openThought(this@NodeSearchActivity, thought)
                }
            }
            onThoughtOpen = { item ->
                Analytics.logEvent("thoughtdetail_nodesearch_thought_click")
                viewModel.getThought(item.unwrapped)?.let {
                    openThought(this@NodeSearchActivity, it)
                }
            }
            // Opens the quoted thought rather than the row's own and repeats openThought's author
            // lookup inline; a row without a quote does nothing.
            onDetailOpen = { item ->
                item.quoted?.let { id ->
                    viewModel.getThought(id)?.let {
                        val authorName = it.authorId?.let { authorId ->
                            authorId.user(viewModel.core)?.username
                        }
                        ThoughtDetailWebViewActivity.start(
                            this@NodeSearchActivity,
                            it.getUrl(authorName),
                            it
                        )
                    }
                }
            }
            // Shows the profile dialog for the thought's author, but only when both the author and
            // the node data are resolved.
            onCommentClick = { item ->
                viewModel.getThought(item.unwrapped)?.also { thought ->
                    val user = thought.authorId?.let { it.user(viewModel.core) }
                    val node = viewModel.core.nodeData.value
                    if (user != null && node != null) {
                        ProfileDialog(this@NodeSearchActivity).also { dialog ->
                            dialog.showWithData(
                                ProfileDialogData(
                                    user,
                                    node,
                                    user.avatar?.let { avatarId ->
                                        avatarId.media(viewModel.core)
                                    }?.smallUrl,
                                    node.icon?.let { mediaId ->
                                        mediaId.media(
                                            viewModel.core
                                        )
                                    }?.optimizedUrl
                                )
                            )
                        }
                    }
                }
            }
            onMediaClick = { item, position ->
                viewModel.getThought(item.unwrapped)?.also { thought ->
                    val list = (if (item.quoted != null) {
                        viewModel.getThought(item.quoted)?.media
                    } else {
                        thought.media
                    })?.mapNotNull {
                        it.media(viewModel.core)?.url
                    }
                    if (!list.isNullOrEmpty()) {
                        ImagePreviewer.getInstance().apply {
                            setContext(this@NodeSearchActivity)
                            setIndex(position)
                            setShowDownButton(true)
                            setShowCloseButton(true)
                            setImageList(list)
                            setEnableDragClose(true)
                            // Images downloaded from the preview go to a Mew folder under the
                            // storage root.
                            setFolderName("${storageRoot()}/Mew")
                            start()
                        }
                    }
                }
            }
            onLinkClick = { fromText, uriString ->
                val uri = try {
                    Uri.parse(uriString)
                } catch (e: Exception) {
                    // If parsing fails, the user sees a 1.5 second error toast and nothing is
                    // opened.
                    ToastHelper.of(this@NodeSearchActivity).showError("链接解析失败", 1500L)
                    null
                }
                val action = {
                    if (uri != null) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: ActivityNotFoundException) {
                            // No installed app can view this link.
                        }
                    }
                }
                // Links outside the app's own domain are confirmed first unless fromText is set
                if (uri != null) {
                    // Links to the app's own domain skip confirmation and are opened from the
                    // activity's coroutine scope.
                    if (uri.host == DomainConfig.primaryDomain) {
                        scope.launch {
                            action()
                        }
                    } else if (fromText) {
                        action()
                    } else {
                        confirmDialog.setConfirmAction { action() }
                    }
                }
            }
            onThoughtClickAlt = { item ->
                viewModel.getThought(item.unwrapped)?.let {
                    openThought(this@NodeSearchActivity, it)
                }
            }
            onCommentOpen = { item ->
                viewModel.getThought(item.unwrapped)?.let {
                    openThought(this@NodeSearchActivity, it)
                }
            }
        }

        // From here on onDestroy may tear down the thought adapter's holders.
        uiReady = true
    }

    override fun initData() {
        // Mirrors the view model's query into the search field, so a query set by search() also
        // appears there.
        viewModel.query.observe(this) {
            binding.layoutSearch.text = it
        }
        viewModel.node.observe(this) {
            binding.tvSearchKeyword.text = it?.name
        }
        // An empty member list hides the member row without clearing the adapter, so the previous
        // members stay in it while it is hidden.
        viewModel.members.observe(this) {
            if (it.isNotEmpty()) {
                binding.rvMembers.visibility = View.VISIBLE
                memberAdapter.setList(it)
            } else {
                binding.rvMembers.visibility = View.GONE
            }
        }
        // Any status change resets the paging marker, so the first scroll to the end of a new
        // result list can request a page.
        viewModel.searchStatus.observe(this) {
            lastLoadedPosition = -1
        }
        viewModel.isSearching().observe(this) {
            binding.flLoading.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        // Hides both lists while searching; when the search ends only the thought list is shown
        // again, and the member list's visibility is left to the members observer.
        viewModel.isSearching().observe(this) {
            if (it == true) {
                binding.rvMembers.visibility = View.GONE
                binding.rvThoughts.visibility = View.GONE
            } else {
                binding.rvThoughts.visibility = View.VISIBLE
            }
        }
        // collect flow from viewmodel
        scope.launch {
            // Append adds a page to the list, Reload replaces the list with a new result, and
            // ReachEnd calls startLoading on the adapter; other changes are ignored.
            viewModel.resultChannel.collect {
                when (it) {
                    is ThoughtListChange.Append -> {
                        thoughtAdapter.addThoughts(it.thoughts)
                    }

                    is ThoughtListChange.ReachEnd -> {
                        thoughtAdapter.startLoading()
                    }

                    is ThoughtListChange.Reload -> {
                        thoughtAdapter.replaceThoughts(it.thoughts)
                    }

                    else -> {}
                }
            }
        }
        scope.launch {
            // Null events are skipped; every other message is shown as a toast.
            viewModel.eventFlow.collect {
                if (it != null) {
                    ToastHelper.of(this@NodeSearchActivity).showMessage(it)
                }
            }
        }
    }

    override fun initListener() {
        // Runs the first search with the intent keyword, even when it is empty.
        search(keyword)
    }

    /**
     * Serves both the initial keyword and submits from the search field; the query is set before
     * search() runs, so the view model searches for the new text.
     */
    fun search(keyword: String) {
        viewModel.query.value = keyword
        viewModel.runMain { viewModel.search() }
    }
}

/*
 * Shows one node's home screen: a collapsing header with the node's banner, icon, name, link and
 * member count, a strip of pinned thoughts, a row of active members, and a pager of thought lists
 * with one tab per page. View model LiveData and flows fill these parts, and the viewer's role
 * tier decides which header buttons, the publish button and the private-node warning appear. The
 * selectedFilter string links the parts. Tab selection, selectTopic and taps on members write it,
 * and its observers show the member-thought child fragment and feed the visibility of the pin
 * strip. createBinding builds the binding by hand from the inflated layout, and initViews wires
 * adapters and listeners only while that binding exists.
 */
package cn.cyratia.mew.ui.node.home

import analytics.track
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.gesture.GestureOverlayView
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseFragment
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.core.observeOnceTillNotNull
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding
import cn.cyratia.mew.databinding.LayoutNodeHomeHeaderBinding
import cn.cyratia.mew.databinding.LayoutNodeHomeHeaderNavigationBinding
import cn.cyratia.mew.databinding.VNodeHexagonBinding
import cn.cyratia.mew.ui.thought.NodeMemberThoughtListFragment
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import com.blankj.utilcode.util.FragmentUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AppConfig
import app.util.setGone as gone
import app.util.setVisible as visible
import format.formatCount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.profile.SnackbarVariant as MessageType
import app.node.home.NodeHomeActionClickListener as NodeHomeButtonClickListener
import app.node.home.NodeHomeAppBarListener
import app.node.home.NodeHomeInviteClickListener as NodeHomeActionClickListener
import app.node.home.NodeHomeNavClickListener
import app.node.home.updateModState
import app.node.home.prepareNode
import app.node.home.NodeActiveMemberItem
import app.clicks.ViewClickDispatcher
import app.callback.DeferredAction as ViewRunnable
import app.callback.DeferredCallbackAdapter as NodeHomeRefreshListener
import app.callback.CallbackDispatcher2 as NodeHomePinCallback
import app.callback.TaggedListener as NodeHomeTabStrategy
import app.chat.ActionClickListener as NodeHeaderClickListener
import app.clicks.ViewClickListener
import app.dispatch.CallbackDispatcher
import toast.ToastHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import store.ModNoticeStore
import util.formatDate as formatTime
import app.util.dpToPx
import app.util.statusBarHeight

/**
 * The binding property is nullable here, so every view access below goes through binding?. and
 * does nothing when no view exists.
 */
class NodeHomeFragment : BaseFragment<FragmentNodeHomeBinding>() {

    companion object

    /**
     * The first collector in observeStart reads this flag. True shows the no-permission dialog and
     * false dismisses it. It starts false, so no dialog shows at first.
     */
    @JvmField val loadingState = MutableStateFlow(false)
    /**
     * Lazy because requireContext throws until the fragment is attached. The first collection of
     * loadingState emits false, so the dialog is usually built at that point and dismissed
     * straight away.
     */
    val noPermissionDialog by lazy { NoPermissionDialog(requireContext()) }

    /**
     * Lazy for the same requireContext reason. For each node it stores, keyed by node id in its
     * shared preferences, the mod names already notified. onNode compares these names with the
     * node's upgradable mods.
     */
    val moduleStore by lazy { ModNoticeStore(requireContext()) }

    /**
     * Set exactly once in the init block below. Activities started through this launcher deliver
     * their results to the callback registered there.
     */
    val resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Registration has to happen while the fragment is being constructed, before it is created.
     * When a launched activity returns, the upgrade badge is cleared and the mod state is refreshed.
     */
    init {
        val temp =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                CallbackDispatcher(this, 0).onActivityResult(it)
            }
        resultLauncher = temp
    }

    /**
     * Starts as null, which the observers treat as no filter. One-letter prefixes tell member and
     * topic filters apart from the two fixed values. Writers are the tab listener, selectTopic and
     * the member selection callback. Readers are the distinct observer in observeStart, the
     * pin-visibility combine and getSelectedTopic.
     */
    val selectedFilter = MutableLiveData<String?>(null)
    /**
     * Holds the tag of the last tab selected by the listener. Deselecting all tabs with
     * selectTab(null) does not clear it, so a member can be deselected and the earlier tab
     * restored.
     */
    private var currentTab: String? = null
    /**
     * Koin builds the view model with nodeId as its parameter, so the first access to viewModel
     * also reads nodeId from the arguments.
     */
    val viewModel: NodeHomeViewModel by viewModel { parametersOf(nodeId) }
    /**
     * Built on first access. The touch-slop change runs only if the binding exists at that moment,
     * which holds when initViews assigns the adapter inside binding?.let.
     */
    val thoughtPagerAdapter by lazy {
        val adapter = NodeHomeThoughtPagerAdapter(this, nodeId)
        // Triples the touch slop of the pager's inner RecyclerView via reflection
        binding?.vpThoughtPagers?.let {
            // mRecyclerView and mTouchSlop are private fields of the library. getDeclaredField
            // throws NoSuchFieldException if either name is absent, and that error surfaces at the
            // first access to this adapter.
            val field = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply {
                isAccessible = true
            }
            val recyclerView = field.get(it) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply {
                isAccessible = true
            }
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // For example, a slop of 8 px becomes 24 px. The pager's RecyclerView then needs three
            // times the movement before it starts a drag.
            touchSlopField.set(recyclerView, touchSlop * 3)
        }
        adapter.topicCallback = NodeHomeNodeClickHandler(this)
        adapter
    }
    val headerPinAdapter by lazy { NodeHomeHeaderPinAdapter() }
    val activeMemberAdapter by lazy { NodeHomeActiveMemberAdapter() }
    /**
     * A child fragment that lists one member's thoughts. The node id goes to it under its own
     * argument key. The filter observer adds it to fl_thought_member only when a member filter is
     * first chosen.
     */
    private val memberThoughtFragment by lazy {
        NodeMemberThoughtListFragment().apply {
            arguments = Bundle().apply { putString("argument_node_id", this@NodeHomeFragment.nodeId) }
            onTopicSelected = NodeHomeTopicClickHandler(
                this@NodeHomeFragment,
                this@apply
            )
        }
    }

    /**
     * Falls back to an empty string when the argument is missing. The view model, the pager
     * adapter and the member fragment all receive this same value.
     */
    val nodeId by lazy { arguments?.getString("intent_node_id") ?: "" }

    /**
     * An optional topic to preselect when the screen opens. When it is null, initViews posts the
     * ViewRunnable instead.
     */
    val topicId by lazy { arguments?.getString("intent_topic_id") }

    /**
     * Sets the topic filter first, so it applies even when no tab matches. For example, with
     * topicIds [a, b], selectTopic("b") finds index 1 and selects tab 3. An unknown id leaves the
     * tab as it is.
     */
    fun selectTopic(topicId: String) {
        selectedFilter.value = "t$topicId"
        val index = thoughtPagerAdapter.topicIds.indexOfFirst { it == topicId }
        if (index != -1) {
            // The +2 skips the pin and all tabs, which sit before the topic tabs. This matches the
            // index mapping used when a member is deselected.
            binding?.tlTabLayout?.getTabAt(index + 2)?.select()
        }
    }

    override fun initViews() {
        binding?.let { b ->

            // Toolbar
            b.layoutNavigation.root.layoutParams.height = dpToPx(56f) + statusBarHeight
            b.layoutNavigation.root.setPadding(0, statusBarHeight, 0, 0)
            // The negative top margin pulls the background back up through that padding, so the
            // background also covers the status bar area. The cast throws if the layout params are
            // not margin params.
            b.layoutNavigation.flBackgroundContainer.layoutParams =
                b.layoutNavigation.flBackgroundContainer.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    topMargin = 0 - statusBarHeight
                }

            // Buttons
            b.layoutNavigation.layoutNodeShare.setOnClickListener(NodeHomeActionClickListener(this, 0))
            b.layoutHeader.btnUpgrade.setOnClickListener(NodeHomeButtonClickListener(this, 1))
            b.layoutHeader.btnManagement.setOnClickListener(NodeHomeActionClickListener(this, 2))
            b.layoutHeader.tvMemberCount.setOnClickListener(NodeHomeNavClickListener(this, 1))
            b.appBar.addOnOffsetChangedListener(NodeHomeAppBarListener(b, this))

            with(b.layoutWarp) {
                // Sets the collapsing layout's minimum height to 92dp plus the status bar height.
                minimumHeight = dpToPx(92f) + statusBarHeight
            }

            // Header
            b.refreshHeader.setColorSchemeColors(Color.BLACK)
            // The refresh listener receives the binding as well as this fragment.
            b.refreshLayout.setOnRefreshListener(NodeHomeRefreshListener(b, this, 2))
            b.layoutNavigation.btnBack.setOnClickListener(NodeHomeButtonClickListener(this, 2))
            b.layoutNavigation.root.setOnClickListener(NodeHeaderClickListener(b, this, 3))
            b.layoutNavigation.layoutSearch.setOnClickListener(NodeHomeNavClickListener(this, 2))

            // Pager
            b.vpThoughtPagers.adapter = thoughtPagerAdapter
            // With a preset topic, the topic tabs do not exist yet. Selection therefore waits for
            // the first non-empty topic list.
            if (topicId != null) {
                scope.launch {
                    val topics = viewModel.nodeSearchFlow.liveData
                    val topicsObserver = object : Observer<List<String>> {
                        override fun onChanged(value: List<String>) {
                            // Empty lists are skipped, and the observer removes itself on the
                            // first list with entries. Later refreshes of the list therefore never
                            // select the preset topic again.
                            if (value.isEmpty()) return
                            topics.removeObserver(this)
                            // Posting lets the pager and the tab mediator build the new tabs
                            // before getTabAt looks for the topic's index.
                            b.vpThoughtPagers.post { topicId?.let { selectTopic(it) } }
                        }
                    }
                    topics.observe(this@NodeHomeFragment, topicsObserver)
                }
            } else {
                b.vpThoughtPagers.post(ViewRunnable(b, 4))
            }
            // TabLayoutMediator fills the tabs from the pager adapter and rebuilds them whenever
            // the adapter reports a data change, such as the topic-list update in observeStart.
            TabLayoutMediator(b.tlTabLayout, b.vpThoughtPagers, NodeHomeTabStrategy(this, 9)).attach()
            b.tlTabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            // Every tab must carry a non-null String tag, or this cast throws. The
                            // tab strategy passed to the mediator sets those tags.
                            currentTab = tab.tag as String
                            if (tab.tag == "pin") {
                                track("topthought_central_all_click")
                                selectedFilter.value = "pin"
                            } else if (tab.tag == "all") {
                                selectedFilter.value = "all"
                            } else {
                                track("thoughtsort_central_topic_click")
                                selectedFilter.value = "t${tab.tag}"
                            }
                            // Clearing the member here keeps the member filter and the tab filters
                            // mutually exclusive. The last filter written wins.
                            activeMemberAdapter.clearSelection() // clear the member selection
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                }
            )

            // Stick Header
            b.rvPins.adapter = headerPinAdapter
            headerPinAdapter.setOnItemClickListener { _, _, position ->
                // A pin opens its thought, as in the pin list. A thought missing from the node's
                // cache does nothing.
                val store = viewModel.nodeStore
                // getOrNull also covers a position that is out of range after the list shrinks. In
                // that case the tap does nothing.
                val thought = headerPinAdapter.data.getOrNull(position)?.thoughtId?.thought(store)
                val context = context
                if (thought != null && context != null) {
                    val authorName = thought.authorId?.user(store)?.username
                    ThoughtDetailWebViewActivity.start(context, thought.getUrl(authorName), thought, 1)
                }
            }
            headerPinAdapter.setOnItemChildClickListener(NodeHomePinCallback(this, 10))


            // Active Members
            b.rvActiveMembers.adapter = activeMemberAdapter
            // isSelected is taken as the item's state before the tap. False selects this member
            // and filters by them. True deselects them and restores the earlier tab.
            activeMemberAdapter.onSelectionChanged = { _, item, isSelected ->
                if (!isSelected) {
                    val adapter = activeMemberAdapter
                    val userId = item.member.userId
                    adapter.clearSelection()
                    // Every item in the adapter must be a NodeActiveMemberItem, or this cast
                    // throws.
                    val index = adapter.data.indexOfFirst { (it as NodeActiveMemberItem).member.userId == userId }
                    if (index != -1) {
                        // notifyItemChanged only schedules a rebind. By the time the next layout
                        // pass rebinds the row, selectedUserId has already been set.
                        adapter.notifyItemChanged(index)
                        adapter.selectedUserId = userId
                    }
                    selectedFilter.value = "u${item.member.userId}"
                    // Deselects every tab without calling onTabSelected, so this member filter is
                    // not replaced and currentTab keeps its old tag.
                    b.tlTabLayout.selectTab(null, true)
                } else {
                    activeMemberAdapter.clearSelection()

                    // Maps the saved tag back to a tab position, with null treated as the all tab.
                    // Selecting that tab runs onTabSelected, which writes the tab's filter back
                    // into selectedFilter.
                    val index = when (currentTab) {
                        "pin"       -> 0
                        "all"       -> 1
                        null        -> 1
                        else        -> {
                            // A topic that is no longer in the list gives -1 + 2 = 1, which is the
                            // all tab.
                            thoughtPagerAdapter.topicIds
                                .indexOf(currentTab) + 2
                        }
                    }

                    val tab = b.tlTabLayout.getTabAt(index)
                    b.tlTabLayout.selectTab(tab, true)
                }
            }

            b.fabPublish.setOnClickListener(NodeHomeButtonClickListener(this, 0))
            b.layoutHeader.btnRecruitContainer.setOnClickListener(NodeHomeActionClickListener(this, 1))
            b.layoutNavigation.layoutNodeDetail.setOnClickListener(NodeHomeNavClickListener(this, 0))
            // Does nothing when the node name is blank, or when the node or the current user has
            // not loaded yet.
            val copyLink: (View) -> Unit = copyLink@ {
                val name = viewModel.nodeLiveData.value?.name ?: ""
                if (name.isBlank()) return@copyLink
                val clipboard: ClipboardManager? =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                viewModel.nodeLiveData.value?.let { node ->
                    viewModel.currentUserLiveData.value?.let { self ->
                        val invitationPath = if (node.nodeType == NodeType.Bonfire.ordinal) {
                            "/n/${node.id}" + "/invite?u=${self.id}"
                        } else {
                            "/n/${node.nodeName}" + "/invite?u=${self.id}"
                        }
                        val url = "https://${AppConfig.primaryDomain}${invitationPath}"
                        // The clip's label is the node name. Its text is a fixed Chinese sentence
                        // followed by the URL.
                        val clip = ClipData.newPlainText(node.name, "Mew据点传送链接已部署，点击进入：" + url)
                        clipboard?.setPrimaryClip(clip)
                        ToastHelper.snackbarOrNull(this@NodeHomeFragment)?.show(
                            "Mew据点传送链接已复制，快去分享吧",
                            MessageType.SUCCESS,
                            1500L
                        )
                        // The same event is sent for both kinds of node. Only node_type differs,
                        // private for Bonfire and public otherwise.
                        if (node.nodeType == NodeType.Bonfire.ordinal) {
                            track("share_centrl_link_copy", properties = mapOf("node_type" to "private"))
                        } else {
                            track("share_centrl_link_copy", properties = mapOf("node_type" to "public"))
                        }
                    }
                }
            }

            // Both the link text and its copy icon run the same copyLink lambda, each through its
            // own wrapper and id.
            b.layoutHeader.tvNodeLinkCopy.setOnClickListener(ViewClickListener(copyLink, 11))
            b.layoutHeader.tvNodeLink.setOnClickListener(ViewClickDispatcher(copyLink, 7))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeStart() {
        // Drives noPermissionDialog from loadingState. Because a StateFlow starts with its current
        // value, the dialog is shown or dismissed to match the flag as soon as collection starts.
        launchInLifecycleRepeatOn {
            loadingState.collect { isLoading ->
                if (isLoading) {
                    noPermissionDialog.show()
                } else {
                    noPermissionDialog.dismiss()
                }
            }
        }
        launchInLifecycleRepeatOn {
            // The tabs follow the base and pin modules; the pin tab goes without the pin module.
            combine(viewModel.refreshingState, viewModel.pinningState, ::combineBooleanPair)
                .collect(NodeHomeTabVisibilityCollector(this@NodeHomeFragment))
        }
        // Each emission rebinds the whole pin strip. The SuppressLint on this method covers these
        // full rebinds.
        launchInLifecycleRepeatOn {
            viewModel.pinningState.collect { headerPinAdapter.notifyDataSetChanged() }
        }
        launchInLifecycleRepeatOn {
            // Each emission of the fetching state rebinds the whole active-member row.
            viewModel.fetchingState.collect { activeMemberAdapter.notifyDataSetChanged() }
        }
        launchInLifecycleRepeatOn {
            // The pin strip and the active members follow the pin and activeMember modules, and
            // hide on the pin page.
            combine(viewModel.pinningState, viewModel.fetchingState, selectedFilter.asFlow()) {
                pinning,
                fetching,
                selected
                ->
                combineStateTriple(pinning, fetching, selected ?: "")
            }.collect(NodeHomePinVisibilityCollector(this@NodeHomeFragment))
        }
        // Also run when the role tier arrives, which the badge reads.
        val onNode = Observer<Node?> { node ->
            if (node != null) {
                // The upgrade-badge check runs only for moderators and higher tiers. A null tier
                // skips it, and the roleTier observer runs this code again once the tier arrives.
                val tier = viewModel.roleTierLiveData.value
                if (tier != null && tier.atLeast(Permissions.RoleTier.MODERATOR)) {
                    // Collects the names of the node's mods that can be upgraded now, as a set so
                    // it can be used with containsAll.
                    val upgradableMods = node.mods.orEmpty().filter { it.upgradable }
                        .map { it.modName }.toSet()
                    // Removes stored names whose mod exists but can no longer be upgraded. For
                    // example, with stored names {A, B} and B now not upgradable, the saved set
                    // for this node id becomes {A}.
                    moduleStore.notifiedMods(node)
                        .filter { name ->
                            node.mods?.any { it.modName == name && !it.upgradable } == true
                        }
                        .toList()
                        .forEach { name ->
                            // Forget mods that can no longer be upgraded
                            val editor = moduleStore.context.applicationContext
                                .getSharedPreferences(moduleStore.prefsName(), Context.MODE_PRIVATE).edit()
                            val names = moduleStore.notifiedMods(node).toMutableSet()
                            names.remove(name)
                            editor.putStringSet(node.id, names).apply()
                        }
                    // Shows the badge when any upgradable mod has not been notified yet. For
                    // example, upgradable {A, C} against stored {A} shows the badge. This code
                    // only ever shows the badge and never hides it.
                    if (!moduleStore.notifiedMods(node).containsAll(upgradableMods)) {
                        binding?.layoutHeader?.notificationNodeUpgradable?.visible()
                    }
                }
                // Either URL may be null when the node has no icon or banner, or the media is not
                // in the store. Glide then keeps showing the placeholder.
                val iconUrl = node.icon?.media(viewModel.store())?.optimizedUrl
                val bannerUrl = node.banner?.media(viewModel.store())?.optimizedUrl
                binding?.layoutNavigation?.run {
                    tvNodeName.text = node.name
                    Glide.with(this@NodeHomeFragment)
                        .load(bannerUrl).placeholder(R.drawable.default_node_page_bg)
                        .into(flBackground)
                }
                binding?.layoutHeader?.run {
                    Glide.with(this@NodeHomeFragment).load(bannerUrl)
                        .placeholder(R.drawable.default_node_page_bg).into(ivNodeHeaderBackground)
                    Glide.with(this@NodeHomeFragment).load(iconUrl)
                        .placeholder(
                            if (node.nodeType == 0)
                                R.drawable.ic_default_bonfire_node
                            else R.drawable.ic_default_pivot_node
                        )
                        .into(layoutNodeHexagon.ivNodeIcon)
                    // A missing member count is shown as a count of 0.
                    tvMemberCount.text = formatCount(node.memberCount ?: 0)
                    tvNodeName.text = node.name
                    // Bonfire nodes show their mew code, and other nodes show their nodeName, the
                    // same choice made for the invite path.
                    if (node.nodeType == NodeType.Bonfire.ordinal) {
                        tvNodeLink.text = "MewCode#${node.mewCode}"
                    } else {
                        tvNodeLink.text = node.nodeName
                    }
                }
            }
        }
        viewModel.nodeLiveData.observe(this, onNode)
        // Replacing topicIds and notifying the adapter also makes the attached TabLayoutMediator
        // rebuild the topic tabs.
        viewModel.nodeSearchFlow.liveData.observe(this) { topics ->
            thoughtPagerAdapter.topicIds = topics
            thoughtPagerAdapter.notifyDataSetChanged()
        }
        viewModel.pinsLiveData.observe(this) { headerPinAdapter.setList(it) }
        viewModel.activeMembersLiveData.observe(this) { activeMemberAdapter.setList(it) }
        // First runs onNode again with the current node, so the badge logic sees the new tier.
        viewModel.roleTierLiveData.observe(this) { tier ->
            onNode.onChanged(viewModel.nodeLiveData.value)
            tier?.let {
                with(viewModel) {
                    // Tiers from EVERYONE to VERIFIED see the recruit label without management or
                    // upgrade. MODERATOR and higher see all three. Any other tier gets the
                    // apply-to-join label and no buttons.
                    if (it.atLeast(Permissions.RoleTier.EVERYONE) && it.atMost(Permissions.RoleTier.VERIFIED)) {
                        binding?.layoutHeader?.run {
                            ivRecruitIcon.visible()
                            btnManagementContainer.gone()
                            btnUpgradeContainer.gone()
                            tvRecruitText.text = "招募"
                        }
                    } else {
                        if (it.atLeast(Permissions.RoleTier.MODERATOR)) {
                            binding?.layoutHeader?.run {
                                ivRecruitIcon.visible()
                                btnManagementContainer.visible()
                                btnUpgradeContainer.visible()
                                tvRecruitText.text = "招募"
                            }
                        } else {
                            binding?.layoutHeader?.run {
                                ivRecruitIcon.gone()
                                btnManagementContainer.gone()
                                btnUpgradeContainer.gone()
                                tvRecruitText.text = "申请加入"
                            }
                        }
                    }
                    // A nodeType 0 node viewed at GUEST or lower hides the pager, search and
                    // publish button and shows the private-node warning. Nothing in this observer
                    // shows those views again.
                    if (nodeLiveData.value?.nodeType == 0
                        && it.atMost(Permissions.RoleTier.GUEST)
                    ) {
                        binding?.vpThoughtPagers?.gone()
                        binding?.flPrivateNodeWarning?.visible()
                        binding?.layoutNavigation?.layoutSearch?.gone()
                        binding?.fabPublish?.gone()
                    }
                }
            }
        }
        // The publish button's click reads this permission: it is computed only while observed.
        viewModel.createThoughtPermission.observe(this) {}
        // The topic list also controls the publish button. Its alpha animates to 0 for an empty
        // list and to 1 otherwise.
        viewModel.nodeSearchFlow.liveData.observe(this) { list ->
            binding?.fabPublish?.let { fab ->
                fab.animate()?.alpha(
                    when {
                        list.isEmpty() -> 0f
                        else -> 1f
                    }
                )?.start()
            }

            // Visibility is set right after the alpha animation starts. For example, a nodeType 0
            // node at GUEST tier with topics loaded still gets GONE, so only the visible case
            // shows the fade.
            binding?.fabPublish?.visibility = if (list.isEmpty() || (viewModel.nodeLiveData.value?.let {
                    it.nodeType == 0
                } == true && viewModel.roleTierLiveData.value?.atMost(Permissions.RoleTier.GUEST) == true)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // distinctUntilChanged skips writes of an unchanged value. Tapping the same member again
        // after a tab switch still counts as a change, because the filter passed through a tab
        // value in between. A null filter changes nothing.
        selectedFilter.distinctUntilChanged().observe(this) { filter ->
            if (filter != null) {
               //filter = "all" | "pin" | "u" userID | "t" topicID
               if (filter.startsWith("u")) {
                   binding?.flThoughtMember?.visibility = View.VISIBLE
                   // The fragment is added only once. Later member filters reuse it and only
                   // update which author it shows.
                   if (!memberThoughtFragment.isAdded) {
                       FragmentUtils.add(childFragmentManager, memberThoughtFragment, R.id.fl_thought_member)
                   }
                   filter.substring(1).let { userId ->
                       userId.user(viewModel.store())?.let {
                           memberThoughtFragment.let { fragment ->
                               fragment.selectedAuthorId = userId
                               fragment.memberViewModel.selectedUserId.value = userId
                               fragment.memberViewModel.activeMember()?.let { nodeActiveMember ->
                                   fragment.headerView()
                                       .findViewById<AppCompatTextView>(R.id.tv_time_span)!!
                                       .text = nodeActiveMember.lastActiveTime?.let { date ->
                                       formatTime(date)
                                   } ?: ""
                               }
                               // Refresh is called after the author id is set on both the fragment
                               // and its view model, so it loads the new member's thoughts.
                               fragment.refresh(null)
                           }
                       }
                   }
               }else{
                   // Any topic, pin or all filter hides the member list and reveals the pager
                   // again. The child fragment stays added.
                   binding?.flThoughtMember?.visibility = View.GONE
               }
            }
        }
        // An empty observer. It only keeps eventLiveData observed for this fragment's lifecycle.
        viewModel.eventLiveData.observe(this) { }
        viewModel.createThoughtPermission.observe(this, ZonePermissionObserver())
    }

    override fun initListener() {
        // prepareNode and then updateModState are each handed to runMain, but only once the node
        // is non-null. The null check inside the callback drops any null emission.
        viewModel.nodeLiveData.observeOnceTillNotNull(this) { node ->
            if (node != null) {
                viewModel.runMain { viewModel.prepareNode() }
                viewModel.runMain { viewModel.updateModState() }
            }
        }
    }

    /**
     * Returns the text after the t prefix. For example, "t42" gives "42". Null, "all", "pin" and
     * member filters all give null.
     */
    fun getSelectedTopic(): String? {
        var str: String? = null
        val filterValue = selectedFilter.value
        if (filterValue != null && filterValue.startsWith("t")) {
            val value = selectedFilter.value

            if (value != null) str = value.substring(1)
        }
        return  str
    }

    /**
     * Builds the binding by hand instead of through the generated inflate. Each required view is
     * looked up once, and the binding is constructed from those views.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNodeHomeBinding {
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> View.requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(id)
                )

        // Passing false keeps the view detached. The container only supplies layout params, and
        // the fragment manager attaches the returned root.
        val inflateView = inflater.inflate(R.layout.fragment_node_home, container, false)
        val appBar: AppBarLayout = inflateView.requireChild(R.id.app_bar)
        val fabPublish: FloatingActionButton = inflateView.requireChild(R.id.fab_publish)
        val flPrivateNodeWarning: LinearLayoutCompat = inflateView.requireChild(R.id.fl_private_node_warning)
        val flThoughtMember: FrameLayout = inflateView.requireChild(R.id.fl_thought_member)

        val headerView: View = inflateView.requireChild(R.id.layout_header)
        val btnManagement: CardView = headerView.requireChild(R.id.btn_management)
        val btnManagementContainer: LinearLayoutCompat = headerView.requireChild(R.id.btn_management_container)
        val btnRecruitContainer: CardView = headerView.requireChild(R.id.btn_recruit_container)
        val btnUpgrade: CardView = headerView.requireChild(R.id.btn_upgrade)
        val btnUpgradeContainer: ConstraintLayout = headerView.requireChild(R.id.btn_upgrade_container)
        // The result is not used. The call only requires that fl_node_icon exists, so a missing
        // view fails here with its name.
        headerView.requireChild<FrameLayout>(R.id.fl_node_icon)
        val ivNodeHeaderBackground: AppCompatImageView = headerView.requireChild(R.id.iv_node_header_background)
        val ivRecruitIcon: AppCompatImageView = headerView.requireChild(R.id.iv_recruit_icon)
        val nodeHexagon = VNodeHexagonBinding.bind(headerView.requireChild<View>(R.id.layout_node_hexagon))
        val notificationNodeUpgradable: AppCompatImageView =
            headerView.requireChild(R.id.notification_node_upgradable)
        val tvMemberCount: AppCompatTextView = headerView.requireChild(R.id.tv_member_count)
        val tvNodeLink: AppCompatTextView = headerView.requireChild(R.id.tv_node_link)
        val tvNodeLinkCopy: AppCompatImageView = headerView.requireChild(R.id.tv_node_link_copy)
        val tvNodeName: AppCompatTextView = headerView.requireChild(R.id.tv_node_name)
        val tvRecruitText: AppCompatTextView = headerView.requireChild(R.id.tv_recruit_text)
        // The arguments are positional and must follow the binding constructor's parameter order.
        // Several arguments share a type, such as the CardViews, so swapping them would still
        // compile but wire the wrong views.
        val header = LayoutNodeHomeHeaderBinding(
            headerView as ConstraintLayout,
            btnManagement,
            btnManagementContainer,
            btnRecruitContainer,
            btnUpgrade,
            btnUpgradeContainer,
            ivNodeHeaderBackground,
            ivRecruitIcon,
            nodeHexagon,
            notificationNodeUpgradable,
            tvMemberCount,
            tvNodeLink,
            tvNodeLinkCopy,
            tvNodeName,
            tvRecruitText,
        )

        val navigationView: View = inflateView.requireChild(R.id.layout_navigation)
        val btnBack: CardView = navigationView.requireChild(R.id.btn_back)
        val flBackground: AppCompatImageView = navigationView.requireChild(R.id.fl_background)
        val flBackgroundContainer: FrameLayout = navigationView.requireChild(R.id.fl_background_container)
        val layoutNodeDetail: CardView = navigationView.requireChild(R.id.layout_node_detail)
        val layoutNodeShare: CardView = navigationView.requireChild(R.id.layout_node_share)
        val layoutSearch: CardView = navigationView.requireChild(R.id.layout_search)
        // This is the navigation bar's own tv_node_name, separate from the header's view with the
        // same id. onNode sets both.
        val navigationNodeName: AppCompatTextView = navigationView.requireChild(R.id.tv_node_name)
        val navigation = LayoutNodeHomeHeaderNavigationBinding(
            navigationView as FrameLayout,
            btnBack,
            flBackground,
            flBackgroundContainer,
            layoutNodeDetail,
            layoutNodeShare,
            layoutSearch,
            navigationNodeName,
        )

        val layoutWarp: CollapsingToolbarLayout = inflateView.requireChild(R.id.layout_warp)
        val refreshHeader: MaterialHeader = inflateView.requireChild(R.id.refresh_header)
        val refreshLayout: SmartRefreshLayout = inflateView.requireChild(R.id.refresh_layout)
        val rvActiveMembers: RecyclerView = inflateView.requireChild(R.id.rv_active_members)
        val rvPins: RecyclerView = inflateView.requireChild(R.id.rv_pins)
        val tlTabLayout: TabLayout = inflateView.requireChild(R.id.tl_tab_layout)
        // This is also only a presence check. The overlay view is not kept in the binding.
        inflateView.requireChild<GestureOverlayView>(R.id.touchOverlay)
        val vpThoughtPagers: ViewPager2 = inflateView.requireChild(R.id.vp_thought_pagers)
        // The layout's root must be a ConstraintLayout, as the header root must be, and the
        // navigation root must be a FrameLayout. Otherwise these casts throw while the view is
        // being created.
        return FragmentNodeHomeBinding(
            inflateView as ConstraintLayout,
            appBar,
            fabPublish,
            flPrivateNodeWarning,
            flThoughtMember,
            header,
            navigation,
            layoutWarp,
            refreshHeader,
            refreshLayout,
            rvActiveMembers,
            rvPins,
            tlTabLayout,
            vpThoughtPagers,
        )
    }
}

/*
 * Shows one node's screen, with a bottom TabLayout that picks the visible page of a ViewPager2
 * whose swiping is turned off. The node id, optional topic id and tab index come in as intent
 * extras written by createIntent and read lazily. The node id is passed to the Koin view model,
 * the typing channel, analytics and each page fragment's arguments. initView wires the tab
 * listener, keyboard reporting through window insets and the notification drawer, initData
 * attaches observers to the view model's LiveData, and initListener starts the initial load.
 * Lifecycle callbacks send tab-change events, and onStop reports leaving with the tab recorded in
 * onPause.
 */
package cn.cyratia.mew.ui.node

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.h_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import position.UserPosition
import position.UserPositionStore
import app.ack.getTypingChannel
import analytics.NodeAnalytics
import analytics.NodeAnalyticsEvent
import app.auth.LiveDataDispatcher
import app.auth.ObserverDispatcher
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.databinding.ActivityNodeBinding
import cn.cyratia.mew.ui.home.NotificationAdapter
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.home.NoPermissionDialog
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.node.infra.NodeInfraFragment
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import com.google.android.material.tabs.TabLayout
import keyboard.KeyboardStateListener
import nodestate.NodeInitialLoad
import nodestate.NodeStateObserver
import app.ui.observer.UiObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import tabs.TabStyler
import tracking.logEvent
import app.util.isAppForeground
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class NodeActivity : BaseActivity<ActivityNodeBinding>() {
    companion object Launcher {
        @JvmField val launcher: Launcher = this
        const val INTENT_NODE_ID = "intent_node_id"
        const val INTENT_TOPIC_ID = "intent_topic_id"
        const val INTENT_TAB_INDEX = "intent_tab_index"

        /**
         * These strings become tab tags, and the selection listener compares tab.tag against the
         * "communication" and "hub" entries to decide whether to allow the switch.
         */
        private val tabIds =
            mapOf(
                "home" to "1",
                "hub" to "2",
                "library" to "3",
                "self" to "4",
                "communication" to "5",
            )

        @JvmStatic @JvmOverloads
        fun createIntent(context: Context, nodeId: String, selectedTopicId: String? = null, page: Int = 0): Intent {
            return Intent(context, NodeActivity::class.java).apply {
                putExtra(INTENT_TOPIC_ID, selectedTopicId)
                putExtra(INTENT_NODE_ID, nodeId)
                putExtra(INTENT_TAB_INDEX, page)
            }
        }

        /**
         * Same as createIntent with no topic and page 0.
         */
        fun newIntent(context: Context, nodeId: String) = createIntent(context, nodeId)
    }

    /**
     * The view model is built with nodeId as its parameter, so the first access to viewModel also
     * reads the intent extra.
     */
    val viewModel: NewNodeViewModel by viewModel { parametersOf(nodeId) }
    private val noPermissionDialog: NoPermissionDialog by lazy { NoPermissionDialog(this) }

    /**
     * A missing extra gives an empty string, not null, so later users of nodeId never see null.
     */
    private val nodeId: String by lazy {
        intent.getStringExtra(INTENT_NODE_ID) ?: ""
    }
    private val topicId: String? by lazy {
        intent.getStringExtra(INTENT_TOPIC_ID)
    }
    val tabIndex: Int by lazy {
        intent.getIntExtra(INTENT_TAB_INDEX, 0)
    }

    override fun initView() {
        analytics.track(NodeAnalyticsEvent.TabChange(nodeId, 0))
        getTypingChannel().setTopic(nodeId)
        binding.root.setPadding(0, 0, 0, 0)
        // Keeps up to five pages on each side of the current one, so those pages are kept rather
        // than rebuilt when tabs change.
        binding.vp2Pages.offscreenPageLimit = 5
        // With swiping off, pages change only through the tab listener below, which is where the
        // permission checks happen.
        binding.vp2Pages.isUserInputEnabled = false
        binding.tlNodeTabBar.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Starts at the first tab; it is used to undo a selection that is refused or that
                // opens a separate activity instead of a page.
                private var previousTab: TabLayout.Tab? = binding.tlNodeTabBar.getTabAt(0)
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    analytics.track(NodeAnalyticsEvent.TabChange(nodeId, tab?.position ?: 0))
                    // Guests of type-0 nodes may not open the hub or chat tabs
                    val noAccess =
                        if (viewModel.nodeData.value?.nodeType == 0) {
                            (viewModel.roleTier.value)?.atMost(Permissions.RoleTier.GUEST) == true
                        } else {
                            false
                        }
                    // The communication tab never becomes the current page: the selection goes
                    // back to previousTab and the chat activity opens with the first topic's id;
                    // if there are no topics, nothing opens.
                    if (tab?.tag == tabIds["communication"]) {
                    if (noAccess) {
                        previousTab?.select()
                        noPermissionDialog.show()
                        return
                    }
                        previousTab?.select()
                        viewModel.nodeData.value?.topics?.firstOrNull()?.id?.let {
                            startActivity(ObsaRixActivity.createIntent(this@NodeActivity, nodeId, it))
                        }
                        return
                    } else if (tab?.tag == tabIds["hub"] && noAccess) {
                        previousTab?.select()
                        noPermissionDialog.show()
                    return
                }
                    logEvent("bottom_tab_click", toTab = "to_tab_${tab?.tag}")
                    // Passing false switches pages without a smooth scroll animation.
                    binding.vp2Pages.setCurrentItem(tab?.position ?: 0, false)
                    tab?.let {
                        // The selected tab loses its styling here and onTabUnselected adds it back
                        // to the tab being left, so at most one tab, the selected one, is
                        // unstyled.
                        TabStyler.unstyle(it)
                    }
                    tab?.let {
                        previousTab = it
                        // Each accepted selection is saved through UserPositionStore together with
                        // the node id and the tab position.
                        UserPositionStore(this@NodeActivity).save(UserPosition.Node(nodeId, it.position))
                        }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabStyler.style(tab)
                    }
            },
        )
        // Follow the content root's layout changes, released again when the activity goes away
        val keyboardListener = KeyboardStateListener(this, 4)
        // Takes the first child of the window's content frame; the !! throws if
        // android.R.id.content is not found.
        val contentRoot = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // Reports whether the IME is visible on every insets pass and returns the insets
        // unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentRoot) { _, insets ->
            keyboardListener.onVisibilityChanged(insets.isVisible(WindowInsetsCompat.Type.ime()))
            insets
        }

        binding.layoutDrawer.rvNotify.layoutManager = LinearLayoutManager(this)
        binding.layoutDrawer.rvNotify.adapter = notificationAdapter
        binding.layoutNodeError.btnErrorBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the topic set in initView, so the typing channel stops pointing at this node once
        // the activity is destroyed.
        getTypingChannel().setTopic(null)
        super.onDestroy()
    }

    /**
     * Set in onPause, which runs before onStop, so onStop reports the tab that was current at
     * pause time.
     */
    private var savedTab: Int = 0

    override fun onPause() {
        super.onPause()
        savedTab = NodeAnalytics.Tracker.currentTab()
    }

    override fun onResume() {
        super.onResume()
        // onStart also sends this event, so a normal start followed by resume sends two TabChange
        // events for the same position.
        analytics.track(NodeAnalyticsEvent.TabChange(nodeId, binding.tlNodeTabBar.selectedTabPosition))
    }

    override fun onStart() {
        super.onStart()
        analytics.track(NodeAnalyticsEvent.TabChange(nodeId, binding.tlNodeTabBar.selectedTabPosition))
    }

    override fun onStop() {
        // When isAppForeground returns false, no leave event is sent.
        if (isAppForeground()) {
            analytics.leave(savedTab)
        }
        super.onStop()
    }

    override fun initData() {
        // Each observer gets this activity and an integer argument; nodeData and nodeStats both
        // use NodeStateObserver, with 0 and 1.
        viewModel.nodeData.observe(this, NodeStateObserver(this, 0))
        viewModel.status.observe(this, ObserverDispatcher(this, 4))
        viewModel.loadState.observe(this, UiObserver(this, 4))
        viewModel.nodeLiveData.observe(this, LiveDataDispatcher(this, 3))
        viewModel.nodeMembers.observe(this, h_2(this, 3))
        viewModel.nodeStats.observe(this, NodeStateObserver(this, 1))
    }

    override fun initListener() {
        viewModel.runMain(NodeInitialLoad(viewModel, null))
    }

    override fun createBinding() = ActivityNodeBinding.inflate(layoutInflater, null, false)

    /**
     * Set when the activity is constructed, so it exists before initView and the lifecycle
     * callbacks use it.
     */
    val analytics = NodeAnalytics(this)

    /**
     * Example: for a legacy node the positions are home, infra, library and my; for other nodes
     * they are home, infra, my and an empty Fragment. Any position past 3 also gets an empty
     * Fragment.
     */
    val fragmentAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount() = 4

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> homeFragment
                    1 -> infraFragment
                    2 -> if (viewModel.isLegacyNode()) libraryFragment else myFragment
                    3 -> if (viewModel.isLegacyNode()) myFragment else Fragment()
                    else -> Fragment()
                }
            }
        }
    }

    private val notificationAdapter by lazy { NotificationAdapter() }

    /**
     * Each tab is built lazily with a custom view and a tag from tabIds, and it starts in the
     * style TabStyler.style gives unselected tabs.
     */
    val homeTab: TabLayout.Tab by lazy {
        binding.tlNodeTabBar.newTab().apply {
            setCustomView(R.layout.v_node_icon_tab)
            customView?.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_node_center)
            customView?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = "中枢"
            tag = tabIds["home"]
            TabStyler.style(this)
        }
    }
    val libraryTab: TabLayout.Tab by lazy {
        binding.tlNodeTabBar.newTab().apply {
            setCustomView(R.layout.v_node_icon_tab)
            customView?.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_node_library)
            customView?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = "图书馆"
            tag = tabIds["library"]
            TabStyler.style(this)
        }
    }
    val hubTab: TabLayout.Tab by lazy {
        binding.tlNodeTabBar.newTab().apply {
            setCustomView(R.layout.v_node_icon_tab)
            customView?.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_node_infra)
            customView?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = "基建"
            tag = tabIds["hub"]
            TabStyler.style(this)
        }
    }

    /**
     * Home is the only fragment that also gets the topic id; the others get just the node id.
     */
    private val homeFragment: Fragment by lazy {
        NodeHomeFragment().also {
            it.arguments =
                Bundle().apply {
                    putString(INTENT_TOPIC_ID, topicId)
                    putString(INTENT_NODE_ID, nodeId)
                }
        }
    }
    private val libraryFragment: Fragment by lazy {
        NodeLibraryFragment().also {
            it.arguments =
                Bundle().apply {
                    putString(INTENT_NODE_ID, nodeId)
                }
        }
    }
    private val infraFragment: Fragment by lazy {
        NodeInfraFragment().also {
            it.arguments =
                Bundle().apply {
                    putString(INTENT_NODE_ID, nodeId)
                }
        }
    }

    val communicationTab: TabLayout.Tab by lazy {
        binding.tlNodeTabBar.newTab().apply {
            setCustomView(R.layout.v_node_icon_tab)
            customView?.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_node_tab_communication)
            customView?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = "通讯节点"
            tag = tabIds["communication"]
            TabStyler.style(this)
        }
    }

    val selfTab: TabLayout.Tab by lazy {
        binding.tlNodeTabBar.newTab().apply {
            // Turning off clipping on the tab's parent lets the tab's contents draw outside its
            // bounds; each parent!! throws if the tab has no parent.
            parent!!.clipChildren = false
            parent!!.clipToPadding = false
            setCustomView(R.layout.v_node_me_tab)
            tag = tabIds["self"]
            TabStyler.style(this)
        }
    }
    /**
     * This fragment reads the node id under its own key, "argument_node_id", not INTENT_NODE_ID.
     */
    private val myFragment: Fragment by lazy {
        NodeMyFragment().also {
            it.arguments =
                Bundle().apply {
                    putString("argument_node_id", nodeId)
                }
        }
    }
}

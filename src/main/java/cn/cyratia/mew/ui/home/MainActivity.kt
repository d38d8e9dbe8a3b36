/*
 * Hosts the home screen: the top body shows the user's nodes, a sector strip with a paged list of
 * sector nodes, and a drawer lists notifications. At creation, initViews runs startup tasks and
 * checks the stored session. It then either sends the user to WelcomeActivity or reopens a saved
 * node page, and wires every click and refresh listener. observeStart binds each MainViewModel
 * LiveData and the event flow to views, and initListener starts the first data loads. The sectors
 * list and sectorIndex are shared state: bindSectorHeader reads both to paint the header and
 * sticky bar.
 */
package cn.cyratia.mew.ui.home

import analytics.track
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.h_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ClickUtils.applySingleDebouncing as setThrottledClickListener
import cn.cyratia.mew.R
import cn.cyratia.mew.app.MewApplication
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.common.ui.WelcomeDialog
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.auth.WelcomeActivity
import cn.cyratia.mew.ui.foundation.webview.BasicWebViewActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.create.NodeCreateDialog
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.BarUtils.getStatusBarHeight as statusBarHeight
import toast.ToastHelper as EffectRenderer
import app.auth.ObserverDispatcher as ListObserver
import app.auth.ClickDispatcher2 as SearchClickListener
import app.ui.observer.UiObserver as ViewObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.ActionClickListener as LogoClickListener
import app.ui.home.AppBarOffsetListener
import app.ui.home.MainBodyClickListener as AvatarClickListener
import app.ui.home.MainAvatarObserver as BodyObserver
import app.ui.home.MainRefreshListener as MainActionListener
import app.ui.home.MainTabClickListener as MainClickListener
import app.ui.home.MainUpdateObserver as MainObserver
import app.ui.home.NotificationReadTask as MarkAllNotificationAsRead
import app.ui.home.MainNavClickListener as NavigationClickListener
import app.ui.home.NotificationItem
import app.ui.home.ActionAfterRequestTask
import mainscreen.RefreshBasicInfo
import app.ui.home.LoadNodesTask as RefreshNodes
import app.ui.home.SyncTask as RefreshNotifications
import app.ui.home.LoadFeedTask as RefreshSectors
import mainscreen.RefreshUploadAvatar
import app.ui.home.MainRecruitClickListener as SectorButtonClickListener
import network.OnlineState
import app.dispatch.CallbackDispatcher as NodeChildClickListener
import app.callback.CallbackDispatcher2 as NodeItemClickListener
import app.auth.LiveDataDispatcher as DataObserver
import optional.Empty
import optional.Just
import optional.Maybe
import org.koin.androidx.viewmodel.ext.android.viewModel
import position.UserPosition
import position.UserPositionStore
import ui.compose.util.LayoutUtilsKt.createNodeIntent as nodeIntent
import app.clicks.ViewClickListener as ScrollTopClickListener
import app.chat.SwitchClickListener2 as ShowAllClickListener
import startup.StartupTasks
import app.profile.PlaceholderType

class MainActivity : BaseActivity<ViewBinding>() {
    /**
     * Position in viewModel.sectors; bindSectorHeader reads it and initViews uses it as the
     * pager's starting page.
     */
    var sectorIndex: Int = 0

    val viewModel: MainViewModel by viewModel()
    /**
     * Only its context is used below, to reach the "mew-prefs" preferences holding the saved start
     * position.
     */
    private val userPositionStore = UserPositionStore(this)
    /**
     * Reading this the first time runs checkVersionUpgrade, which also sets the companion flag
     * firstRun; the result then stays fixed for this activity instance.
     */
    private val versionUpgraded by lazy { checkVersionUpgrade(this) }
    /**
     * These dialogs are held as Lazy values rather than delegated, so each is built on its first
     * .value and other code can call isInitialized() without creating it.
     */
    @JvmField val requestPendingDialog = lazy { NodeRequestPendingDialog(this) }
    @JvmField val acknowledgementDialog = lazy { NodeCreateAcknowledgementDialog(this) }
    @JvmField val nodeCreateDialog = lazy { NodeCreateDialog(this) }
    /**
     * Created on first access; initViews attaches them to their RecyclerViews.
     */
    val myNodeAdapter by lazy(::MyNodeAdapter)
    val sectorAdapter by lazy(::SectorAdapter)
    val notificationAdapter by lazy(::NotificationAdapter)
    /**
     * Shown by notificationAdapter whenever the notification list is empty.
     */
    private val emptyPlaceholder by lazy {
        EmptyPlaceholder(this).apply {
            type = PlaceholderType.NOTIFICATION
        }
    }
    @JvmField val sectorPagerAdapter = lazy { SectorViewPagerAdapter(this) }
    @JvmField val welcomeDialog = lazy { WelcomeDialog(this) }
    @JvmField val searchOverlay = lazy { MainSearchOverlayDialog(this) }
    @JvmField val abortDialog: Lazy<NodeApplicationAbortDialog> = lazy { NodeApplicationAbortDialog(this) }
    val messageDialog: MessageDialog by lazy { MessageDialog(this, 1) }
    /**
     * The recruit dialog gets its migration listener at construction, so the listener is already
     * set the first time it is shown.
     */
    @JvmField val recruitDialog = lazy {
        RecruitDialog(this).apply {
            migrationListener = SendNodeMigrationRequestFunction(this@MainActivity)
        }
    }

    /**
     * Analytics are started here only when the stored version is not older than the installed one,
     * that is, when no upgrade was detected.
     */
    override fun observeStart() {
        if (!versionUpgraded) {
            MewApplication.instance?.initAnalytics()
        }
        // RefreshBasicInfo runs inside launchInLifecycleRepeatOn rather than once.
        launchInLifecycleRepeatOn {
            viewModel.execute(RefreshBasicInfo(viewModel))
        }
        // Each observer is registered with this activity as LifecycleOwner, so LiveData delivers
        // only while it is active and drops them on destroy.
        val body = (bind as ActivityMainBinding).layoutBody
        viewModel.user.observe(this, BodyObserver(this, body, 0))
        viewModel.nodes.observe(this, ListObserver(myNodeAdapter, 2))
        viewModel.status.observe(this, DataObserver(body, 1))
        viewModel.notification.observe(this, ViewObserver(body, 1))
        viewModel.sectorScroll.observe(this, h_2(body, 2))
        viewModel.sectors.observe(this, MainObserver(this, 1))
        viewModel.nodeRequest.observe(this, ListObserver(this, 3))
        viewModel.toastMessage.observe(this, DataObserver(this, 2))
        viewModel.dialogEvent.observe(this, ViewObserver(this, 2))
        viewModel.avatar.observe(this, BodyObserver(this, body, 1))
        viewModel.updateResult.observe(this, MainObserver(this, 0))
        scope.launch {
            // Null events are skipped; every other event is passed to EffectRenderer to show as a
            // message.
            viewModel.eventFlow.collect { event ->
                if (event != null) {
                    EffectRenderer.of(this@MainActivity).showMessage(event)
                }
            }
        }
    }

    /**
     * StartupTasks must be prepared before it is started.
     */
    override fun initViews() {
        StartupTasks.prepare()
        StartupTasks.start()
        // With no self record or an empty token, the user goes to WelcomeActivity without the
        // login flag, and the rest of the session check is skipped.
        if (isSelfInvalid()) {
            launchInLifecycleRepeatOn(Dispatchers.Main) {
                LogUtils.d("Starting WelcomeActivity because self invalid on initViews")
                startWelcomeActivity(false)
            }
        } else {
            scope.launch {
                // A session signed in on any screen counts; otherwise this waits for the first-login
                // result. A false result sends the user to WelcomeActivity with login requested.
                val firstLoginResult = if (!OnlineState.isOnline) OnlineState.checkOnline() else true
                // On true, the saved start position is restored. On false, the welcome screen
                // opens with startLogin set.
                if (firstLoginResult) {
                    // 获取持久化记录的启动页
                    val stored = userPositionStore.context.applicationContext
                        .getSharedPreferences("mew-prefs", Context.MODE_PRIVATE)
                        .getString("mew-user-position", null)
                    // A missing preference becomes Empty, so nothing is reopened.
                    val saved: Maybe<String> = if (stored != null) Just(stored) else Empty
                    // 记录格式为 "node-<id>:<page>" 或 "im-<id>"
                    val backTo: Maybe<UserPosition> = when (saved) {
                        is Just -> {
                            val value = saved.value
                            // Example: "node-42:3" gives Node("42", 3), and "node-42:" gives page
                            // 0 because the empty page part is mapped to zero.
                            if (value.startsWith("node-")) {
                                val parts = value.removePrefix("node-").split(":")
                                Just(UserPosition.Node(parts[0], if (parts[1].isEmpty()) 0 else parts[1].toInt()))
                            } else if (value.startsWith("im-")) {
                                // Example: "im-7" gives Im("7"). A value with any other prefix
                                // gives Empty.
                                Just(UserPosition.Im(value.removePrefix("im-")))
                            } else {
                                Empty
                            }
                        }
                        is Empty -> Empty
                    }
                    LogUtils.d("Going back to $backTo")
                    if (backTo is Just) {
                        // Both cases open NodeActivity. An Im target is opened with its id at page
                        // 1.
                        when (val target = backTo.get()) {
                            is UserPosition.Node -> startActivity(
                                NodeActivity.createIntent(this@MainActivity, target.nodeId, page = target.page)
                            )
                            is UserPosition.Im -> startActivity(
                                NodeActivity.createIntent(this@MainActivity, target.id, page = 1)
                            )
                        }
                    }
                } else {
                    // The switch to WelcomeActivity is posted through launchInLifecycleRepeatOn on
                    // the main dispatcher, because it starts an activity and finishes this one.
                    launchInLifecycleRepeatOn(Dispatchers.Main) {
                        LogUtils.d("Starting WelcomeActivity because not online")
                        startWelcomeActivity(true)
                    }
                }
            }
        }
        // From here on, initViews runs whatever the session branch above chose, because that
        // branch only launched coroutines.
        val binding = bind as ActivityMainBinding
        val body = binding.layoutBody
        body.layoutSectorDescription.btnRecruit.setOnClickListener(SectorButtonClickListener(this, 0))
        body.root.setPadding(0, statusBarHeight(), 0, 0)
        body.refreshHeader.setColorSchemeColors(Color.BLACK)
        body.refreshLayout.setOnRefreshListener(MainActionListener(this))
        body.ablAppBar.addOnOffsetChangedListener(AppBarOffsetListener(body))
        body.layoutStickySector.btnScrollTop.setOnClickListener(ScrollTopClickListener(body, 6))
        // My nodes are shown three per row.
        body.rvMyNodes.layoutManager = GridLayoutManager(this, 3)
        body.rvMyNodes.adapter = myNodeAdapter
        myNodeAdapter.setOnItemClickListener(NodeItemClickListener(this, 6)::onItemClick)
        myNodeAdapter.setOnItemChildClickListener(NodeChildClickListener(this, 4)::onItemChildClick)
        body.rvSectors.adapter = sectorAdapter
        sectorAdapter.setOnItemClickListener(MainActionListener(this))
        // Swipes are turned off, so the sector page changes only through code; setCurrentItem
        // without animation jumps straight to sectorIndex.
        body.vpSectorNodes.isUserInputEnabled = false
        body.vpSectorNodes.adapter = sectorPagerAdapter.value
        body.vpSectorNodes.setCurrentItem(sectorIndex, false)
        body.btnCreateNode.setOnClickListener(SectorButtonClickListener(this, 1))
        body.layoutSectorDescription.btnSectorCreateNode.setOnClickListener(NavigationClickListener(this, 2))
        binding.layoutDrawer.clFilters.updatePadding(top = statusBarHeight())
        binding.layoutDrawer.rvEvents.layoutManager = LinearLayoutManager(this)
        binding.layoutDrawer.rvEvents.adapter = notificationAdapter
        notificationAdapter.setEmptyView(emptyPlaceholder)
        binding.layoutDrawer.tvAll.setOnClickListener(MainClickListener(this, 2))
        binding.layoutDrawer.tvFollow.setOnClickListener(NavigationClickListener(this, 0))
        binding.layoutDrawer.tvUnread.setOnClickListener(MainClickListener(this, 0))
        body.mewLogo.setOnClickListener(LogoClickListener(this, 6))
        body.btnSearch.setOnClickListener(SearchClickListener(this, 4))
        body.tvShowAll.setOnClickListener(ShowAllClickListener(body, this, 2))
        // Only the open and close events are handled; slide and state changes are left empty.
        val drawerViewListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            // Opening the drawer marks every notification read through the view model and resets
            // the filter tabs to the all tab.
            override fun onDrawerOpened(drawerView: View) {
                viewModel.runMain { MarkAllNotificationAsRead(viewModel)() }
                updateFilterTabs(-1)
            }

            // Closing resets the unread counter LiveData to zero.
            override fun onDrawerClosed(drawerView: View) {
                viewModel.unread.value = 0
                // 统计结果未被使用
                core.notificationMap.map.values.count { it.unread }
            }

            override fun onDrawerStateChanged(newState: Int) {}
        }
        binding.drawerBody.addDrawerListener(drawerViewListener)
        body.ivNotify.setOnClickListener(NavigationClickListener(this, 1))
        body.ivChat.setOnClickListener(MainClickListener(this, 1))
        // Repeated fast taps on the avatar are collapsed into one by the debouncing helper.
        setThrottledClickListener(body.ivSelfAvatar, AvatarClickListener(this, body, 0))
        // Navigation uses the payload's userId, not the userId in the log line; with no payload
        // userId, nothing opens.
        notificationAdapter.onItemClick = { item ->
            Log.d("MainActivity", "Jump to user page ${item.notification.userId}")
            val userId = item.notification.payloadObject?.userId
            if (userId != null) {
                startActivity(UserPageActivity.createIntent(applicationContext, userId))
            }
        }
        // Each click handler below logs the click through trackNotificationClick before
        // navigating.
        notificationAdapter.onTitleClick = { item ->
            trackNotificationClick(item)
            item.notification.refId?.let {
                startActivity(UserPageActivity.createIntent(this@MainActivity, it))
            }
        }
        notificationAdapter.onAvatarClick = { item ->
            trackNotificationClick(item)
            openThoughtDetail(item)
        }
        notificationAdapter.onContentClick = { item ->
            trackNotificationClick(item)
            openThoughtDetail(item)
        }
        // For a "comment" reference, the comment is looked up in commentStore to find its thought
        // id; for any other type, refId is used as the thought id. The username falls back to
        // "user".
        notificationAdapter.onStickerClick = { item ->
            trackNotificationClick(item)
            val thoughtId = if (item.notification.refType == "comment") {
                core.commentStore.get(item.notification.refId.toString())?.thoughtId
            } else {
                item.notification.refId
            }
            val username = item.notification.payloadObject?.username ?: "user"
            ThoughtDetailWebViewActivity.start(this@MainActivity, "https://forum.example/$username/thoughts/$thoughtId")
        }
        notificationAdapter.onCommentClick = { item ->
            trackNotificationClick(item)
            openThoughtDetail(item)
        }
        // Sub types 1, 2 and 13 open the referenced node, 14 to 16 do nothing, and any other sub
        // type opens the node's settings page in the basic web view.
        notificationAdapter.onLikeClick = { item ->
            trackNotificationClick(item)
            when (item.notification.subType) {
                1, 2, 13 -> {
                    startActivity(nodeIntent(this@MainActivity, item.notification.refId, null))
                }
                14, 15, 16 -> {
                }
                else -> {
                    BasicWebViewActivity.start(this@MainActivity, "/n/${item.notification.refId}/settings")
                }
            }
        }
        // The thought page opens only when refId is neither null nor empty.
        notificationAdapter.onFollowClick = { item ->
            trackNotificationClick(item)
            val url = item.notification.refId
            if (!url.isNullOrEmpty()) {
                openThoughtDetail(item)
            }
        }
    }

    /**
     * The thought detail URL is built from the payload username, with "user" when absent, and the
     * notification's refId.
     */
    private fun openThoughtDetail(item: NotificationItem) {
        val username = item.notification.payloadObject?.username ?: "user"
        ThoughtDetailWebViewActivity.start(
            this@MainActivity,
            "https://forum.example/$username/thoughts/${item.notification.refId}"
        )
    }

    /**
     * The layout is inflated with no parent and attachToRoot false, then bound.
     */
    override fun createBinding(): ViewBinding {
        val binding = ActivityMainBinding.bind(layoutInflater.inflate(R.layout.activity_main, null, false))

        return binding
    }

    /**
     * The session counts as invalid when there is no self record or its token is null or empty.
     */
    fun isSelfInvalid(): Boolean {
        return core.self.get() == null || core.self.get()?.token.isNullOrEmpty()
    }

    /**
     * CLEAR_TOP with NEW_TASK clears activities above WelcomeActivity in its task, and finish()
     * removes this screen, so Back cannot return to it.
     */
    fun startWelcomeActivity(startLogin: Boolean) {
        Intent(this, WelcomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // firstRun is set only as a side effect of reading versionUpgraded.
            putExtra("intent_app_first_run", firstRun)
            putExtra("intent_show_policy_dialog", versionUpgraded)
            putExtra("intent_start_login", startLogin)
            startActivity(this)
            finish()
        }
    }

    /**
     * Four loads are queued through runMain and the avatar refresh through execute, in this order.
     */
    override fun initListener() {
        viewModel.runMain { RefreshNodes()() }
        viewModel.runMain { RefreshSectors()() }
        viewModel.runMain { RefreshNotifications()() }
        viewModel.execute(RefreshUploadAvatar())
        // My nodes load as pull-to-refresh loads them.
        viewModel.runMain { ActionAfterRequestTask(null)() }
    }

    /**
     * Back sends a home-category intent instead of calling super, so the app goes to the launcher
     * and this activity is not finished.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ActivityUtils.startActivity(intent)
    }

    // -1、3、0 分别对应三个筛选标签
    fun updateFilterTabs(filter: Int) {
        // Only -1 (all), 3 (follow) and 0 (unread) match a tab; any other value deselects all
        // three and leaves them in normal weight.
        val isAll = (filter == -1)
        val isFollow = (filter == 3)
        val isUnread = (filter == 0)

        (bind as ActivityMainBinding).layoutDrawer.apply {
            tvAll.isSelected = isAll
            tvFollow.isSelected = isFollow
            tvUnread.isSelected = isUnread
            rvEvents.scrollToPosition(0)

            // All three are reset to normal first, so at most one tab ends up bold.
            tvAll.setTypeface(null, Typeface.NORMAL)
            tvFollow.setTypeface(null, Typeface.NORMAL)
            tvUnread.setTypeface(null, Typeface.NORMAL)

            when {
                isAll -> tvAll.setTypeface(null, Typeface.BOLD)
                isFollow -> tvFollow.setTypeface(null, Typeface.BOLD)
                isUnread -> tvUnread.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * Does nothing when sectors has no value yet or sectorIndex is outside the list.
     */
    fun bindSectorHeader() {
        val sectorList = viewModel.sectors.value
        sectorList?.let {
            val sector = sectorList.getOrNull(sectorIndex)
            sector?.let {
                val body = (bind as ActivityMainBinding).layoutBody
                // An empty colour string falls back to white. Example: "" gives "#ffffff", which
                // tints the bar, the name text and the recruit button.
                val color = Color.parseColor(sector.color.ifEmpty { "#ffffff" })
                val btnRecruit = body.layoutSectorDescription.btnRecruit
                // The recruit button is shown only for the sector whose sectorName is exactly
                // "recruit".
                if (sector.sectorName == "recruit") {
                    btnRecruit.visibility = View.VISIBLE
                } else {
                    btnRecruit.visibility = View.GONE
                }
                body.clSectorBar.setBackgroundColor(color)
                body.ivSectorSizeName.text = sector.sizeText
                body.ivSectorCount.text = sector.count.toString()
                body.ivSectorCapacity.text = "/${sector.capacity}"
                body.layoutSectorDescription.tvName.text = sector.name
                body.layoutSectorDescription.tvName.setTextColor(color)
                body.layoutSectorDescription.tvDescription.text = sector.description
                body.layoutSectorDescription.tvRequirement.text = sector.requirement
                btnRecruit.backgroundTintList = ColorStateList.valueOf(color)

                val sizeIcon = sector.sizeIcon.getMedia()?.url
                Glide.with(this).load(sizeIcon).into(body.ivSectorSizeIcon)
                val largeIcon = sector.largeIcon?.getMedia()?.url
                Glide.with(this).load(largeIcon).into(body.ivSectorBg)
                body.layoutStickySector.apply {
                    // Adding "?1" gives Glide a different model string for the sticky bar's icon
                    // than for the header icon.
                    Glide.with(this@MainActivity).load(sizeIcon?.let { "$it?1" }).into(ivSectorSizeIcon)
                    Glide.with(this@MainActivity).load(sector.miniIcon?.getMedia()?.url).into(ivSectorIcon)
                    tvSectorSizeName.text = sector.sizeText
                    tvSectorName.text = sector.name
                    tvSectorName.setTextColor(color)
                }
            }
        }
    }

    companion object {
        @JvmField
        var pendingRedirect = false

        // 安装新版本后首次启动
        @JvmField
        var firstRun = false

        /**
         * Sends the notification click event with type "unread" or "read", taken from the item's
         * unread flag at click time.
         */
        fun trackNotificationClick(item: NotificationItem) {
            track(
                "visit_noti_notification_click",
                page = "frontpage",
                properties = mapOf("type" to if (item.notification.unread) "unread" else "read")
            )
        }

        /**
         * Before API 29, the int versionCode is used, widened to Long, so both branches compare as
         * Long.
         */
        @Suppress("DEPRECATION")
        fun checkVersionUpgrade(activity: MainActivity): Boolean {
            var upgraded = false
            val versionCode = if (Build.VERSION.SDK_INT > 28) {
                activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode
            } else {
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode.toLong()
            }
            // A missing "mew-version" reads as 0, so a first install counts as an upgrade; the
            // stored value is only read here, not updated.
            if (activity.getSharedPreferences("mew-prefs", Context.MODE_PRIVATE).getLong("mew-version", 0L) < versionCode) {
                firstRun = true
                upgraded = true
            }
            return upgraded
        }
    }
}

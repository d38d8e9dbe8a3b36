/*
 * Shows a profile for the user id from the intent; a view model built for that id supplies
 * userInfo, which showUser renders. initView builds menuItems, attaches listeners, shows the
 * self-only or others-only controls and sets up two thought lists (all and media) in the pager.
 * initData observes userInfo and then calls refresh, which loads the user and the thought list in
 * parallel and passes both jobs to pageRefreshAwait. isSelf is asked again at each use, so the
 * menu, visibility and follow label all follow the same check.
 */
package cn.cyratia.mew.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.parcel.UserPageMoreListener
import app.parcel.UserPageNavigationListener
import app.parcel.UserPageRelationshipListener
import app.parcel.UserPageSaveListener
import app.parcel.UserPageSettingsListener
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.services.CurrentUserCheck
import app.thought.ThoughtTypeFilter
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.common.ui.MessageDialog
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.databinding.ActivityUserPageBinding
import cn.cyratia.mew.ui.thought.UserThoughtListFragment
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * A user's page: header, introduction and the user's thoughts. The page reads the user id from the
 * extra "user_id"; the signed-in user's own page offers editing instead of following.
 */
class UserPageActivity : BaseActivity<ActivityUserPageBinding>() {

    /**
     * A missing extra gives "", which isSelf and the view model then receive.
     */
    val userId: String by lazy { intent.getStringExtra(EXTRA_USER_ID) ?: "" }

    /**
     * The factory passes userId to the constructor; the provider returns the same instance for
     * this activity on later access.
     */
    val viewModel: UserPageViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserPageViewModel(userId) as T
        })[UserPageViewModel::class.java]
    }

    /**
     * Both dialogs are created on first use only.
     */
    @JvmField
    val menuDialog: Lazy<MenuDialog> = lazy { MenuDialog(this) }

    @JvmField
    val messageDialog: Lazy<MessageDialog> = lazy { MessageDialog(this, 1) }

    /** Made once the intent is there: which options it holds depends on whose page this is. */
    lateinit var menuItems: MenuItems

    /** True while the shown user is blocked: the menu then offers unblocking instead. */
    @JvmField
    var useAltMenu = false

    /** Formats the join and edit dates shown on the page. */
    val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())

    /** WelcomeActivity is opened without the policy dialog after logging out from here. */
    val showPolicyDialog = false

    /** Reloads the page when the profile editor reports a change. */
    @JvmField
    val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK reloads; going through autoRefresh shows the refresh header and runs
            // refresh through its listener.
            if (it.resultCode == RESULT_OK) reload()
        }

    /**
     * Index 0 holds the all-thoughts list and index 1 the media list, matching the tab titles.
     */
    val fragments = ArrayList<Fragment>()

    /**
     * Inner, so it reads the activity's userId and viewModel; defaultOption is fixed by isSelf
     * when the instance is built.
     */
    inner class MenuItems {
        @JvmField
        val defaultOption: MenuItem2 =
            if (isSelf()) MenuItem2("退出登录", LogoutDialogAction(this@UserPageActivity), MenuItemVariant.DESTROY)
            else MenuItem2("加入黑名单", { viewModel.blockUser(BlacklistAddResultHandler(this@UserPageActivity)) }, MenuItemVariant.DESTROY)

        @JvmField
        val altOption = MenuItem2("移出黑名单", LogoutAction(this@UserPageActivity))

        // Copies the raw user id, not the "@username" shown on the page.
        @JvmField
        val sharedOption = MenuItem2("复制用户ID", { ClipboardUtils.copyText(userId) })
    }

    fun isSelf(): Boolean = CurrentUserCheck.isCurrentUser(userId)

    override fun inflateBinding(): ActivityUserPageBinding = ActivityUserPageBinding.inflate(layoutInflater)

    override fun initView() {
        // Must run before any menu is shown, as menuItems is lateinit.
        menuItems = MenuItems()
        binding.ivBack.setOnClickListener(UserPageNavigationListener(this, 0))
        binding.btnFollow.setOnClickListener(UserPageNavigationListener(this, 1))
        binding.ivMore.setOnClickListener(UserPageMoreListener(this, 0))
        binding.introductionEdit.setOnClickListener(UserPageMoreListener(this, 1))
        binding.introductionConfirm.setOnClickListener(UserPageSaveListener(this, 0))
        binding.tvFollowers.setOnClickListener(UserPageSaveListener(this, 1))
        binding.tvFollowings.setOnClickListener(UserPageRelationshipListener(this, 0))
        binding.introductionCancel.setOnClickListener(UserPageRelationshipListener(this, 1))
        binding.ivSettings.setOnClickListener(UserPageSettingsListener(this, 0))
        binding.btnDm.setOnClickListener(UserPageSettingsListener(this, 1))
        // The user's own page shows settings and introduction editing; other pages show the direct
        // message button.
        binding.ivSettings.visibility = if (isSelf()) View.VISIBLE else View.GONE
        binding.introductionEdit.visibility = if (isSelf()) View.VISIBLE else View.GONE
        binding.btnDm.visibility = if (isSelf()) View.GONE else View.VISIBLE

        listOf(ThoughtTypeFilter.ALL, ThoughtTypeFilter.MEDIA).forEach { type ->
            val fragment = UserThoughtListFragment.newInstance(userId, type)
            // Each fragment gets its own action bound to it.
            fragment.onTopicSelected = UserThoughtTopicClickAction(fragment, this)
            fragments.add(fragment)
        }
        binding.viewPager.adapter = UserVPAdapter(supportFragmentManager, fragments, listOf("想法", "媒体"))
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Only pull-to-refresh is enabled on this layout.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { _ -> refresh() }
    }

    override fun initData() {
        // userInfo may hold null; showUser ignores it.
        viewModel.userInfo.observe(this) { showUser(it as User?) }
        refresh()
    }

    private fun showUser(user: User?) {
        if (user == null) return
        // Never set on the user's own page, whatever isBlock says.
        useAltMenu = !isSelf() && user.isBlock
        binding.tvName.text = user.name
        binding.tvUsername.text = "@${user.username}"
        // A null count shows as 0.
        binding.tvFollowings.text = "关注 ${user.followingCount ?: 0}"
        binding.tvFollowers.text = "粉丝 ${user.followerCount ?: 0}"
        // While the input is enabled its text is left as typed; only a disabled input is refreshed
        // from the user.
        if (!binding.introductionInput.isEnabled) binding.introductionInput.setText(user.description ?: "")
        // Branch order decides: a user with both blocking and following true shows "已拉黑".
        binding.btnFollow.text = when {
            isSelf() -> "编辑资料"
            user.blocking == true -> "已拉黑"
            user.following == true -> "已关注"
            else -> "关注"
        }
        // The default avatar shows while the image loads and when avatar is null.
        Glide.with(this).load(user.avatar).placeholder(R.drawable.default_avatar).into(binding.ivAvatar)
    }

    /** Loads the user and the current thought list together and ends the pull-to-refresh. */
    fun refresh() {
        lifecycleScope.launch {
            // Both async blocks start together; neither waits for the other.
            val pages = listOf(
                async { loadUserPage(this@UserPageActivity) },
                async { scrollThoughtList(this@UserPageActivity) }
            )
            pageRefreshAwait(pages, coroutineContext.job, this@UserPageActivity)
        }
    }

    fun reload() {
        // Triggers the refresh listener set in initView.
        binding.refreshLayout.autoRefresh()
    }

    companion object {
        /**
         * Read by userId.
         */
        const val EXTRA_USER_ID = "user_id"

        @JvmStatic
        fun createIntent(context: Context, userId: String?): Intent =
            Intent(context, UserPageActivity::class.java).putExtra(EXTRA_USER_ID, userId)

        /**
         * Same intent as createIntent.
         */
        @JvmStatic
        fun newIntent(context: Context, userId: String?) = createIntent(context, userId)

        @JvmStatic
        fun getIntent(context: Context, userId: String?) = createIntent(context, userId)
    }
}

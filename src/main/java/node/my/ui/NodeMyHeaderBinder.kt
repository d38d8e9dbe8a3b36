/*
 * Binds an inflated header for the fragment. It sizes the navigation bar to sit below the status
 * bar and sets the titles, icons and tint of the four option rows. Each click listener it attaches
 * carries the fragment and an integer code. It ends by observing two view-model LiveData streams.
 * It is passed as the update callback of the AndroidViewBinding host, and each invoke registers
 * new listeners and new observers.
 */
package node.my.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.FragmentNodeMyHeaderBinding
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import app.auth.ClickDispatcher
import app.auth.LiveDataDispatcher
import app.clicks.ViewClickDispatcher
import app.clicks.ViewClickListener
import app.util.dpToPx
import app.util.statusBarHeight

class NodeMyHeaderBinder(val fragment: NodeMyFragment) : (FragmentNodeMyHeaderBinding) -> Unit {
    override fun invoke(binding: FragmentNodeMyHeaderBinding) {
        // 头部
        val headerLayoutParams = binding.layoutHeader.llNavigation.layoutParams
        // The navigation bar is 52dp plus the status bar height, which is also its top padding.
        // With a 60 px status bar, the height is dpToPx(52) + 60 and the padding is 60.
        headerLayoutParams.height = dpToPx(52f) + statusBarHeight
        binding.layoutHeader.llNavigation.setPadding(dpToPx(16f), statusBarHeight, dpToPx(16f), 0)
        // The follower and following counts reuse the option and bookmark listener classes with
        // code 0, while the homepage and bookmark rows below use the same classes with code 1.
        binding.layoutHeader.tvFollowerCount.setOnClickListener(NodeMyOptionClickListener(fragment, 0))
        binding.layoutHeader.tvFollowingCount.setOnClickListener(NodeMyBookmarkClickListener(fragment, 0))
        // The notification button and the settings and personalization rows use codes 12, 14 and
        // 13, through three different listener classes.
        binding.layoutHeader.btnNotification.setOnClickListener(ClickDispatcher(fragment, 12))
        // option
        binding.layoutOptionNodeSettings.apply {
            // One parsed color tints both the icon and the title, and the arrow is hidden, so this
            // row looks different from the other three.
            val backgroundColor = Color.parseColor("#345bac")
            ivIcon.setImageResource(R.drawable.ic_node_home_management)
            ivIcon.imageTintList = ColorStateList.valueOf(backgroundColor)
            tvTitle.text = "据点管理"
            tvTitle.setTextColor(backgroundColor)
            ivArrow.visibility = View.GONE
            root.setOnClickListener(ViewClickListener(fragment, 14))
        }
        // Only the icon, title and listener are set here, so tint, text color and arrow are left
        // untouched.
        binding.layoutOptionPersonalization.apply {
            ivIcon.setImageResource(R.drawable.ic_node_my_settings)
            tvTitle.text = "个性化设置"
            root.setOnClickListener(ViewClickDispatcher(
                fragment, 13))
        }
        // The homepage row sets only its title and listener and keeps whatever icon it already
        // has.
        binding.layoutOptionMyHomepage.apply {
            tvTitle.text = "我的主页"
            root.setOnClickListener(NodeMyOptionClickListener(fragment, 1))
        }
        binding.layoutOptionBookmark.apply {
            ivIcon.setImageResource(R.drawable.ic_node_my_bookmark)
            tvTitle.text = "收藏"
            root.setOnClickListener(NodeMyBookmarkClickListener(fragment, 1))
        }
        // Observing with viewLifecycleOwner ties the removal of both observers to the destruction
        // of the fragment's view, not to the fragment itself.
        fragment.getViewModel().ownLiveData.observe(fragment.viewLifecycleOwner, NodeMyObserver(binding, fragment, 0))
        fragment.getViewModel().nodeInfoLiveData.observe(fragment.viewLifecycleOwner, LiveDataDispatcher(binding, 9))
    }
}

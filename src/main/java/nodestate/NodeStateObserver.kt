package nodestate

import androidx.lifecycle.Observer
import app.ui.home.NotificationItem
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Notification
import cn.cyratia.mew.ui.home.NotificationAdapter
import cn.cyratia.mew.ui.node.NodeActivity

/**
 * Mode 0: the first loaded node fills the tab bar and the pager. Mode 1: notifications fill the
 * drawer list.
 */
class NodeStateObserver(val activity: NodeActivity, val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val node = value as Node? ?: return
                val binding = activity.binding
                // Tabs are added once; later node updates leave the bar as it is.
                if (binding.vp2Pages.adapter != null) {
                    return
                }
                binding.vp2Pages.adapter = activity.fragmentAdapter
                // Tab positions are page indices, so the tabs follow the pages and the
                // communication tab, which has no page, comes last.
                binding.tlNodeTabBar.addTab(activity.homeTab, false)
                binding.tlNodeTabBar.addTab(activity.hubTab, false)
                if (activity.viewModel.isLegacyNode()) {
                    binding.tlNodeTabBar.addTab(activity.libraryTab, false)
                }
                binding.tlNodeTabBar.addTab(activity.selfTab, false)
                binding.tlNodeTabBar.addTab(activity.communicationTab, false)
                binding.tlNodeTabBar.getTabAt(activity.tabIndex)?.select()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val notifications = value as List<Notification>
                (activity.binding.layoutDrawer.rvNotify.adapter as NotificationAdapter)
                    .setList(notifications.map { NotificationItem(it) })
            }
        }
    }
}

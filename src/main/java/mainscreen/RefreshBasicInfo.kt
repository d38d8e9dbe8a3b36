package mainscreen

import app.ui.home.LoadNodesTask
import cn.cyratia.mew.ui.home.MainViewModel

/**
 * Reloads what the home screen shows beside the nodes: the unread notification count and the
 * requested nodes, whose count MainViewModel derives from the node list.
 */
class RefreshBasicInfo(private val viewModel: MainViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.refreshUnreadCount()
        LoadNodesTask()()
    }
}

package mainscreen

import cn.cyratia.mew.ui.home.MainViewModel

/**
 * Reloads what the home screen shows beside the nodes: the unread notification count and the
 * pending node requests.
 */
class RefreshBasicInfo(private val viewModel: MainViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.refreshUnreadCount()
        viewModel.refreshPendingRequests()
    }
}

/*
 * Fetches keywords through the view model's node and swallows only NetworkException, so other
 * errors still reach the caller.
 */
package app.nodesearch

import cn.cyratia.mew.ui.node.search.NodeSearchLandingViewModel
import socket.NetworkException

suspend fun NodeSearchLandingViewModel.getKeywords() {
    try {
        node.getKeywords()
    } catch (err: NetworkException) {
        // Network failures are ignored here
    }
}

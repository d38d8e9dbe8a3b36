/*
 * Asks the core to abort the join application with this id, and swallows NetworkException so the
 * caller never sees a network failure.
 */
package app.ui.home

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

internal suspend fun AbortJoinApplicationCoroutine(applicationId: String) {
    try {
        CoreAccess.getCore().actions.nodeActions.abortJoinApplication(applicationId)
    } catch (e: NetworkException) {
        // Failures are ignored
    }
}

package app.ui.home

import app.actions.SectorsLoadedHandler
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import socket.NetworkException
import socket.Service

class LoadFeedTask {
    suspend operator fun invoke() {
        try {
            // A network failure ends the task silently and never reaches the caller.
            withIOThenMainStored(Service.nodeApi::sectors, SectorsLoadedHandler)
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}

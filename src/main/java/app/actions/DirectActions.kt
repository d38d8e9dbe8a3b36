package app.actions

import cn.cyratia.mew.core.request
import cn.cyratia.mew.core.withIO
import socket.Service

class DirectActions {
    /**
     * The direct conversation with the user, which the server opens if there is none.
     */
    suspend fun getDirect(userId: String) = withIO { Service.directApi.direct(userId) }

    /**
     * My direct conversations; the users and media they carry go into the core caches.
     */
    suspend fun getDirects() = request { Service.directApi.directs() }
}

package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMainStored
import socket.Service

class UserActions {
    /**
     * The user, with the viewer's flags, also put in the core's user cache that screens observe.
     */
    suspend fun getUser(userId: String) = withIOThenMainStored({ Service.userApi().getUserInfo(userId) }) { CoreAccess.getCore().users.put(it.id, it) }
}

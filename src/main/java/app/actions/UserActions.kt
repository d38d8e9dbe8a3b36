package app.actions

import cn.cyratia.mew.core.withIOThenMainStored
import socket.Service

class UserActions {
    /**
     * Second argument is null; the result comes from the IO block.
     */
    suspend fun getUser(userId: String) = withIOThenMainStored({ Service.userApi().getUserInfo(userId) }, null)
}

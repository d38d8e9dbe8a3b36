/*
 * Applies a successful login: installs the token, saves and updates the current user, opens the
 * realtime socket, tags both analytics SDKs with the user id, and then notifies the repository.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import com.growingio.android.sdk.collection.AbstractGrowingIO
import com.bytedance.applog.AppLog
import socket.Service

/**
 * Being a (Self) -> Unit, it can be passed wherever a login callback is expected.
 */
class LoginSuccessHandler(private val repository: UserRepository) : (Self) -> Unit {
    override fun invoke(self: Self) {
        Service.setAccessToken(self.token)
        Service.tokenValid = true
        CoreAccess.getCore().currentUser.save(self)
        CoreAccess.getCore().currentUser.update(self)
        // The realtime connection opens once the token is set, for login and restored sessions.
        CoreAccess.getCore().socket.connect()
        // Both analytics SDKs receive the same user id.
        val id = self.id
        AppLog.setUserUniqueID(id)
        AbstractGrowingIO.getInstance().setUserId(id)
        repository.notifyLoggedIn()
    }

}

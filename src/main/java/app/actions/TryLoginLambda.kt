/*
 * Attempts a first login with a stored Self by refreshing it through the repository using only its
 * token, then registers its id with AppLog and GrowingIO; any exception instead marks the service
 * token invalid, emits a CoreEvent and yields false.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.CoreEvent
import cn.cyratia.mew.core.models.Self
import com.blankj.utilcode.util.LogUtils
import com.growingio.android.sdk.collection.AbstractGrowingIO
import com.bytedance.applog.AppLog
import socket.Service

class TryLoginLambda(private val tokenActions: UserRepository, val self: Self) {
    suspend operator fun invoke(): Boolean =
        try {
            tokenActions.refreshSelf(null, null, null, null, self.token)
            LogUtils.a("First login: success")
            val id = self.id
            // The id comes from the Self passed in, since the result of refreshSelf is not used.
            AppLog.setUserUniqueID(id)
            AbstractGrowingIO.getInstance().setUserId(id)
            true
        } catch (e: Exception) {
            // tokenValid is already false when the event is emitted below.
            Service.tokenValid = false
            LogUtils.a("First login: failure", e)
            CoreAccess.getCore().coreEvents.emit(CoreEvent())
            false
        }
}

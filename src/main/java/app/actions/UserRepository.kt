/*
 * Wraps the account's SelfApi calls and keeps local state in step with their answers. login and
 * resetPassword hand the answer to LoginSuccessHandler. follow, unfollow, block, unblock and
 * updateUser pass the request to withIOThenMain, then patch the object cache or self store in its
 * second block. logout drops the token, the socket and the cache only in that second block, after
 * the server call. sendCode, the password token call and the bookmark calls return the API answer
 * with no local effect.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.network.api.PushApi
import cn.cyratia.mew.core.network.api.SelfApi
import cn.cyratia.mew.core.withIOThenMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import socket.Service

/**
 * The signed-in user's account calls, over SelfApi.
 */
class UserRepository {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other children.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The first login from the stored session; set once at start-up.
     */
    var loginJob: Deferred<Boolean>? = null
    /**
     * Same as loginJob; null until it is set.
     */
    val firstLoginDeferred get() = loginJob

    /**
     * Emits after each successful login.
     */
    val loggedIn = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun notifyLoggedIn() {
        // tryEmit never suspends. With no collector the signal is dropped. The one-slot buffer
        // holds one signal for a slow collector, and a further signal is dropped while the buffer
        // is full.
        loggedIn.tryEmit(Unit)
    }

    /**
     * Arguments follow SelfApi.LoginRequest; the signed-in user is stored by LoginSuccessHandler.
     */
    suspend fun login(username: String?, phone: String?, password: String?, code: String?, token: String?): Self =
        withIOThenMain({ Service.selfApi.login(SelfApi.LoginRequest(username, phone, password, code, token)) },
            LoginSuccessHandler(this))

    suspend fun refreshSelf(username: String?, phone: String?, password: String?, code: String?, token: String?) =
        login(username, phone, password, code, token)

    suspend fun sendCode(phone: String, type: String) =
        Service.selfApi.getVerificationCode(SelfApi.GetVerificationCodeRequest(phone, type))

    suspend fun getResetPasswordToken(request: SelfApi.GetResetPasswordTokenRequest) =
        Service.selfApi.getResetPasswordToken(request)

    /** The server ends every session and answers with a new one, stored like a login. */
    suspend fun resetPassword(token: String?, newPassword: String?) =
        withIOThenMain({ Service.selfApi.updatePassword(SelfApi.UpdatePasswordRequest(token, newPassword, null)) },
            LoginSuccessHandler(this))

    /**
     * Sends the old password instead of a reset token, and the answer isn't passed to
     * LoginSuccessHandler.
     */
    suspend fun changePassword(oldPassword: String?, newPassword: String?) =
        Service.selfApi.updatePassword(SelfApi.UpdatePasswordRequest(null, newPassword, oldPassword))

    suspend fun updateUser(
        name: String? = null,
        username: String? = null,
        avatar: String? = null,
        background: String? = null,
        description: String? = null
    ) = withIOThenMain({ UpdateProfileLambda(name, username, avatar, background, description)() }) {
        // The profile the server returns is handed to selfStore.update.
        cn.cyratia.mew.core.CoreAccess.core.selfStore.update(it)
    }

    suspend fun follow(cache: ObjectCache, userId: String): User =
        withIOThenMain({ Service.selfApi.follow(userId) }) { cache.users.put(it.id, it) }

    suspend fun unfollow(cache: ObjectCache, userId: String) =
        withIOThenMain({ Service.selfApi.unfollow(userId) }) {
            // Only a cached user is patched; an uncached id leaves the cache as it is, whereas
            // follow stores the server's user.
            cache.users[userId]?.let { cache.users.put(userId, it.copy(following = false)) }
        }

    suspend fun block(cache: ObjectCache, userId: String) =
        withIOThenMain({ Service.selfApi.block(userId) }) {
            // Blocking also clears following: a cached user with following=true, blocking=false
            // becomes following=false, blocking=true.
            cache.users[userId]?.let { cache.users.put(userId, it.copy(blocking = true, following = false)) }
        }

    suspend fun unblock(cache: ObjectCache, userId: String) =
        withIOThenMain({ Service.selfApi.unblock(userId) }) {
            // following stays false after unblocking.
            cache.users[userId]?.let { cache.users.put(userId, it.copy(blocking = false)) }
        }

    suspend fun bookmarkThought(thoughtId: String) = Service.selfApi.addThoughtBookmark(thoughtId)

    suspend fun deleteBookmarkThought(thoughtId: String) = Service.selfApi.deleteThoughtBookmark(thoughtId)

    /**
     * Ends the session on the server, then forgets the token and the cached data.
     */
    suspend fun logout() = withIOThenMain({ Service.selfApi.logout(PushApi.PushState()) }) {
        // The token is cleared before the socket disconnects and the cache is emptied.
        Service.accessToken = null
        Service.tokenValid = false
        cn.cyratia.mew.core.CoreAccess.core.socket.disconnect()
        cn.cyratia.mew.core.CoreAccess.core.clear()
    }
}

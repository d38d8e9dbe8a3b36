/*
 * Restores a saved session at startup: it reads the stored user JSON and, if it holds a token,
 * installs the token, updates the current user on the main thread and runs the login attempt on
 * the IO thread. It returns false when nothing usable is stored.
 */
package app.actions

import app.routing.GsonProvider
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import socket.Service

suspend fun startFirstLogin(repository: UserRepository) = run {
    val mmkv = MMKV.defaultMMKV()
    val userString = mmkv.getString("user_info", "")
    // An empty stored string, or a parsed user whose token is empty, both give null.
    val user = if (userString.isNullOrEmpty()) null else GsonProvider.gson()
        .fromJson(userString, Self::class.java).takeIf { it.token.isNotEmpty() }
    if (user == null) {
        false
    } else {
        Service.setAccessToken(user.token)
        // Current-user updates are made on the main dispatcher.
        withContext(Dispatchers.Main) { CoreAccess.getCore().currentUser.update(user) }
        if (user.token.isEmpty()) {
            false
        } else {
            withContext(Dispatchers.IO) { TryLoginLambda(repository, user)() }
        }
    }
}

package network

import socket.Service

/**
 * Whether the app holds a signed-in session. A sign-in on any screen (LoginSuccessHandler) marks
 * the token valid; before one has succeeded, checkOnline waits for the first sign-in that the app
 * starts from the stored user.
 */
object OnlineState {
    val isOnline: Boolean get() = Service.tokenValid

    suspend fun checkOnline(): Boolean = Service.getFirstLoginResult()
}

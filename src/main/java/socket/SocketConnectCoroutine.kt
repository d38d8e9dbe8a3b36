/*
 * Calling this marks the wrapped socket's connection state as connecting.
 */
package socket

import kotlinx.coroutines.CoroutineScope

class SocketConnectCoroutine(private val socket: Socket) {
    suspend operator fun invoke(currentCoroutineContext: CoroutineScope) {
        socket.connectionState.postValue(SocketConnectionState.CONNECTING)
    }
}

package socket

class DisconnectStateJob(private val socket: Socket) {
    /**
     * Posts DISCONNECTED to connectionState, which stateView also exposes.
     */
    fun run() {
        socket.connectionState.postValue(SocketConnectionState.DISCONNECTED)
    }
}

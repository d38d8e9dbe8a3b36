package socket

class ConnectStateJob(private val socket: Socket) {
    /**
     * Posts CONNECTED to connectionState, which stateView also exposes.
     */
    fun run() {
        socket.connectionState.postValue(SocketConnectionState.CONNECTED)
    }
}

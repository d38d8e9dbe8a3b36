package socket

class ConnectStateJob(private val socket: Socket) {
    /**
     * Passes CONNECTED to l on connectionState, which stateView also exposes.
     */
    fun run() {
        socket.connectionState.l(SocketConnectionState.CONNECTED)
    }
}

package socket

class DisconnectStateJob(private val socket: Socket) {
    /**
     * Passes DISCONNECTED to l on connectionState, which stateView also exposes.
     */
    fun run() {
        socket.connectionState.l(SocketConnectionState.DISCONNECTED)
    }
}

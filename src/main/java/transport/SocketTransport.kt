package transport

import io.socket.client.Socket

/**
 * Holds the socket.io client of the realtime connection; send emits one event with its JSON text.
 */
class SocketTransport(val client: Socket) {
    fun send(event: String, payload: String) {
        client.emit(event, payload)
    }
}

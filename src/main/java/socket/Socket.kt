/*
 * Owns one realtime connection and the state around it: a connection-state LiveData, the current
 * SocketTransport, the sets of subscribed and cached node ids, and a shared flow of dispatched
 * (type, payload) pairs. connect tears down any earlier client, registers the connect, disconnect,
 * identity_finished and dispatch listeners, stores the transport, starts SocketConnectCoroutine
 * and only then opens the client; disconnect undoes this. The send methods do nothing while
 * transport is null. dispatchEventFlow gives each caller a filtered, cast view of the dispatch
 * flow.
 */
package socket

import app.actions.SocketActions
import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.core.CoreAccess
import com.blankj.utilcode.util.LogUtils
import app.routing.GsonProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import transport.SocketTransport
import coroutine.ApplicationScope
import io.socket.client.IO
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class Socket {
    val connectionState = MutableLiveData<SocketConnectionState>(SocketConnectionState.DISCONNECTED)
    @JvmField var transport: SocketTransport? = null
    @JvmField var subscribedNodes: Set<String> = setOf()
    var nodeCache: Set<String> = setOf()
    @JvmField var active = false
    /**
     * Created with no replay and no buffer, so a collector that starts late never sees events
     * emitted before it began collecting.
     */
    val dispatchFlow = MutableSharedFlow<Pair<EventType, Any?>>()
    val eventSink = dispatchFlow.asSharedFlow()

    val repository = SocketActions()

    /**
     * This is the same object as connectionState, not a copy, so a post to either is observed
     * through both.
     */
    val stateView: MutableLiveData<SocketConnectionState> = connectionState

    // Payloads of dispatched events of the given type.
    fun <T> dispatchEventFlow(type: EventType): Flow<T> = MappedFlow(
        FilteredFlow(
            dispatchFlow,
            type
        )
    )

    /**
     * The cast to T does no runtime check on the element type. A null or Unit payload therefore
     * reaches the collector as it is, and a mismatched T only fails where the value is used.
     */
    private class MappedFlow<T>(private val upstream: Flow<Pair<EventType, Any?>>) :
        Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(MappedCollector(collector))
        }

        private class MappedCollector<T>(private val collector: FlowCollector<T>) :
            FlowCollector<Pair<EventType, Any?>> {
            @Suppress("UNCHECKED_CAST")
            override suspend fun emit(value: Pair<EventType, Any?>) {
                collector.emit(value.second as T)
            }
        }
    }

    /**
     * Each collect subscribes to the upstream afresh, so every collector of dispatchEventFlow gets
     * its own filtered stream.
     */
    private class FilteredFlow(
        private val upstream: Flow<Pair<EventType, Any?>>,
        private val subject: EventType
    ) : Flow<Pair<EventType, Any?>> {
        override suspend fun collect(collector: FlowCollector<Pair<EventType, Any?>>) {
            upstream.collect(FilteredCollector(collector, subject))
        }

        private class FilteredCollector(
            private val collector: FlowCollector<Pair<EventType, Any?>>,
            private val subject: EventType
        ) :
            FlowCollector<Pair<EventType, Any?>> {
            override suspend fun emit(value: Pair<EventType, Any?>) {
                // Only pairs whose type matches are forwarded; all others are dropped silently.
                if (value.first == subject) {
                    collector.emit(value)
                }
            }
        }
    }

    fun sendSubscription() {
        // The whole current set is sent each time, so the server receives the full subscription
        // list rather than changes to it.
        LogUtils.d("SOCKET", "[SEND] Subscribe nodes: ${subscribedNodes}")
        transport?.send(
            "subscription",
            GsonProvider.gson.toJson(
                SocketSubscriptionNodePayload(
                    SocketSubscriptionOp(items = subscribedNodes.toList())
                )
            )
        )
    }

    /**
     * The token is null when selfStore has no current entry, and active is read at call time, so
     * each payload reflects the flag as it is then.
     */
    fun createActivePayload() = SocketIdentityPayload(
        CoreAccess.get().selfStore.current()?.token, active = active
    )

    /**
     * Opens the realtime connection to the Service.baseUrl address with the four listeners,
     * replacing an earlier one; the identity goes out from OnConnected.
     */
    fun connect() {
        disconnect()
        val client = IO.socket(Service.baseUrl, IO.Options())
        client.on(io.socket.client.Socket.EVENT_CONNECT, OnConnected(this))
        client.on(io.socket.client.Socket.EVENT_DISCONNECT, OnDisconnected(this))
        client.on("identity_finished", OnIdentityFinished(this))
        client.on("dispatch", OnMessage(this))
        transport = SocketTransport(client)
        // CONNECTING goes out before the client connects, so OnConnected's CONNECTED comes after it.
        ApplicationScope.get().launch(start = CoroutineStart.UNDISPATCHED) { SocketConnectCoroutine(this@Socket)(this) }
        // Called last, after every listener is registered, so the connect event cannot fire before
        // OnConnected is attached.
        client.connect()
    }

    /**
     * Closes the connection and forgets it; nothing is sent until the next connect.
     */
    fun disconnect() {
        // With no transport there is nothing to close, and DISCONNECTED is not posted a second
        // time.
        val client = transport?.client ?: return
        // Cleared first, so any send during teardown is skipped and a repeated disconnect returns
        // early.
        transport = null
        // off() with no arguments removes every listener, so the old client's disconnect event
        // never reaches OnDisconnected; the state is posted directly below instead.
        client.off()
        client.disconnect()
        // postValue hands the value to the main thread later. Another post that follows quickly,
        // such as the one from the connect that calls this method, can replace it before observers
        // see it.
        DisconnectStateJob(this).run()
    }

    fun sendActive() {
        transport?.send(
            "active",
            GsonProvider.gson.toJson(createActivePayload())
        )
    }
}

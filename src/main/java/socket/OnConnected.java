/*
 * Handles a socket connect event. It logs the event, runs the connect state job and marks the
 * session active. It then sends the session's active payload as JSON under "identity", and
 * re-sends subscriptions when any nodes are subscribed.
 */
package socket;

import app.routing.GsonProvider;

import com.blankj.utilcode.util.LogUtils;

public final class OnConnected implements io.socket.emitter.Emitter.Listener {
    public final Socket session;

    public OnConnected(Socket session) {
        this.session = session;
    }

    @Override
    public final void call(Object... args) {
        Socket session = this.session;
        LogUtils.d("SOCKET", "[STAT] Connected");
        new ConnectStateJob(session).run();
        session.active = true;
        transport.SocketTransport transport = session.transport;
        // While the session has no transport, no identity is sent, but the session is still marked
        // active.
        if (transport != null) {
            transport.send("identity", GsonProvider.gson().toJson(session.createActivePayload()));
        }
        if (!session.subscribedNodes.isEmpty()) {
            session.sendSubscription();
        }
    }
}

package socket;

import app.routing.GsonProvider;

public final class OnConnected implements xf.a_2.a_3 {
    public final SocketClient session;

    public OnConnected(SocketClient session) {
        this.session = session;
    }

    @Override
    public final void call(Object[] args) {
        SocketClient session = this.session;
        com.blankj.utilcode.util.b_2.a("SOCKET", "[STAT] Connected");
        lj.h_2.i(bi.j_2.b(), null, 0, new ConnectStateJob(session, null), 3);
        // Set before the identity is sent, so the session already counts as active.
        session.active = true;
        wf.j_2 transport = session.transport;
        // With no transport the identity step is skipped, but resubscription still runs.
        if (transport != null) {
            transport.a("identity", GsonProvider.gson().toJson(session.createActivePayload()));
        }
        // Existing subscriptions are sent again after every connect, only when some exist.
        if (!session.subscribedNodes.isEmpty()) {
            session.sendSubscription();
        }
    }
}

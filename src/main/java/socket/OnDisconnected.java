package socket;

public final class OnDisconnected implements xf.a_2.a_3 {
    public final SocketClient session;

    public OnDisconnected(SocketClient session) {
        this.session = session;
    }

    @Override
    public final void call(Object[] args) {
        // All disconnect state changes are left to DisconnectStateJob, built with this session.
        SocketClient session = this.session;
        com.blankj.utilcode.util.b_2.a("SOCKET", "[STAT] Disconnected");
        lj.h_2.i(bi.j_2.b(), null, 0, new DisconnectStateJob(session, null), 3);
    }
}

package socket;

/**
 * Holds the session but never reads it; the handler leaves all state unchanged.
 */
public final class OnIdentityFinished implements xf.a_2.a_3 {
    public final SocketClient session;

    public OnIdentityFinished(SocketClient session) {
        this.session = session;
    }

    @Override
    public final void call(Object[] args) {
        com.blankj.utilcode.util.b_2.a("SOCKET", "[RECV] Identity finished: " + ig.n_2.b0(args));
    }
}

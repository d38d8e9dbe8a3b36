/*
 * Handles a socket disconnect event by logging it and running the disconnect state job for the
 * session; the event arguments are ignored.
 */
package socket;

import com.blankj.utilcode.util.LogUtils;

public final class OnDisconnected implements io.socket.emitter.Emitter.Listener {
    public final Socket session;

    public OnDisconnected(Socket session) {
        this.session = session;
    }

    @Override
    public final void call(Object... args) {
        Socket session = this.session;
        LogUtils.d("SOCKET", "[STAT] Disconnected");
        new DisconnectStateJob(session).run();
    }
}

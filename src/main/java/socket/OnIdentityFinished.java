/*
 * Logs the first argument of the identity-finished event, or null if none was sent; it changes no
 * session state.
 */
package socket;

import com.blankj.utilcode.util.LogUtils;

public final class OnIdentityFinished implements io.socket.emitter.Emitter.Listener {
    public final Socket session;

    public OnIdentityFinished(Socket session) {
        this.session = session;
    }

    @Override
    public final void call(Object... args) {
        LogUtils.d("SOCKET", "[RECV] Identity finished: " + kotlin.collections.ArraysKt.firstOrNull(args));
    }
}

/*
 * Adapts a listener so that it always receives the stored target, whichever reader fires the
 * callback. The reader argument is ignored, and a null target throws before the listener runs.
 */
package app.callback;

import java.util.Objects;

public final class ForwardingCallback implements n.r_2.a_2 {
    public final androidx.camera.core.o_2 target;

    public final n.r_2.a_2 listener;

    public ForwardingCallback(androidx.camera.core.o_2 target, n.r_2.a_2 listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void a(n.r_2 reader) {
        androidx.camera.core.o_2 target = this.target;
        n.r_2.a_2 listener = this.listener;
        Objects.requireNonNull(target);
        listener.a(target);
    }
}

/*
 * Runs when a wrapped image is closed. Under the target's lock object a, it decrements counter b,
 * and it closes the target only if flag c is set and b has reached zero.
 */
package app.callback;

public final class ImageProxyCloser implements androidx.camera.core.e_2.a_2 {
    public final androidx.camera.core.o_2 target;

    @Override
    public final void a(androidx.camera.core.k_2 image) {
        androidx.camera.core.o_2 target = this.target;
        synchronized (target.a) {
            target.b--;
            if (target.c && target.b == 0) {
                target.close();
            }
        }
    }

    public ImageProxyCloser(androidx.camera.core.o_2 target) {
        this.target = target;
    }
}

/*
 * Image wrapper whose close reaches the wrapped image at most once. The synchronized flag check
 * turns every later or concurrent close call into a no-op.
 */
package app.callback;

import androidx.camera.core.ImageProxy;

public final class OnceClosingImageProxy extends androidx.camera.core.e_2 {

    public boolean closed;

    public OnceClosingImageProxy(ImageProxy image) {
        super(image);
        this.closed = false;
    }

    @Override
    public final synchronized void close() {
        if (!this.closed) {
            this.closed = true;
            super.close();
        }
    }
}

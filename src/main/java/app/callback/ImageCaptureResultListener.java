/*
 * Adds a new j_2, built from the completer it is given and the stored tag, to the capture's a
 * collection while holding that collection's monitor, then returns "checkCaptureResult" as the
 * label.
 */
package app.callback;

import androidx.camera.core.ImageCapture;

import java.util.Objects;

public final class ImageCaptureResultListener implements w2.b_2.c_2 {
    public final ImageCapture.d_2 capture;

    public final ImageCapture.d_2.a_2 callback;

    public final long timeoutMs;

    public final long retryDelayMs;

    public final Object tag;

    /**
     * Each call adds another listener, so calling h twice with one capture registers two entries.
     */
    @Override
    public final Object h(w2.b_2.a_2 completer) {
        ImageCapture.d_2 localCapture = this.capture;
        Object localTag = this.tag;
        Objects.requireNonNull(localCapture);
        androidx.camera.core.j_2 resultListener = new androidx.camera.core.j_2(completer, localTag);

        synchronized (localCapture.a) {
            localCapture.a.add(resultListener);
            return "checkCaptureResult";
        }
    }

    public ImageCaptureResultListener(ImageCapture.d_2 capture, ImageCapture.d_2.a_2 callback,
                                      long timeoutMs, long retryDelayMs, Object tag) {
        this.capture = capture;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
        this.retryDelayMs = retryDelayMs;
        this.tag = tag;
    }
}

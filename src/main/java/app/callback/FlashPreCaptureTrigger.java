/*
 * Future transform that ignores its void input and decides whether to wait on a check before
 * capture, returning a Boolean future. When imageCapture.o or config.c is set, it calls
 * imageCapture.k.a with a timeout and Boolean.FALSE. Otherwise it returns an already-completed
 * FALSE.
 */
package app.callback;

import androidx.camera.core.ImageCapture;

public final class FlashPreCaptureTrigger implements futurechain.Transform {
    public final ImageCapture imageCapture;
    public final ImageCapture.l_2 config;

    public FlashPreCaptureTrigger(ImageCapture imageCapture, ImageCapture.l_2 config) {
        this.imageCapture = imageCapture;
        this.config = config;
    }

    @Override
    public final async.AsyncResult apply(Object object) {
        ImageCapture imageCapture = this.imageCapture;
        ImageCapture.l_2 config = this.config;
        Void input = (Void) object;
        boolean checkNeeded;

        checkNeeded = imageCapture.o || config.c;

        async.AsyncResult future;

        if (checkNeeded) {
            // Waits longer when config.c is set.
            long timeout = config.c ? 5000L : 1000L;
            future = imageCapture.k.a(new androidx.camera.core.i_2(), timeout, Boolean.FALSE);
        } else {

            future = futurechain.ImmediateFutures.immediate(Boolean.FALSE);
        }

        return future;
    }
}

/*
 * Image listener that takes the next image and hands it to a pending future's completer, failing
 * the future when no image can be had.
 */
package app.callback;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

public final class ImageAcquireCallback implements cameraimpl.ImageSource2.ImageListener {
    public final futures.CallbackFuture.ResultHolder completer;

    public ImageAcquireCallback(futures.CallbackFuture.ResultHolder completer) {
        this.completer = completer;
    }

    @Override
    public final void onImageAvailable(cameraimpl.ImageSource2 source) {
        futures.CallbackFuture.ResultHolder localCompleter = this.completer;
        ImageCapture.Defaults defaults = ImageCapture.F;
        try {

            ImageProxy image = source.acquireImage();
            if (image != null) {

                // The image is released here when the future no longer accepts it.
                if (!localCompleter.set(image)) {

                    // Since set returned false, nothing else holds this image, and closing it
                    // frees its buffer.
                    image.close();
                }
            } else {

                // A null image and an IllegalStateException from acquireImage both fail the
                // future, so a waiter is not left pending.
                localCompleter.setException(new IllegalStateException("Unable to acquire image"));
            }
        } catch (IllegalStateException e) {

            localCompleter.setException(e);
        }
    }
}

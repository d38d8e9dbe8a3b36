/*
 * Image listener that takes the next available image only to log it and close it at once through
 * try-with-resources, so an unwanted image does not keep its buffer.
 */
package app.callback;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

public final class DiscardImageCallback implements cameraimpl.ImageSource2.ImageListener {

    public static final DiscardImageCallback INSTANCE = new DiscardImageCallback();

    @Override
    public final void onImageAvailable(cameraimpl.ImageSource2 source) {
        ImageCapture.Defaults defaults = ImageCapture.F;

        try (ImageProxy image = source.acquireImage()) {
            Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: " + image);
        } catch (IllegalStateException e) {
            // Acquire failures are logged, not rethrown.
            Log.e("ImageCapture", "Failed to acquire latest image.", e);
        }
    }
}

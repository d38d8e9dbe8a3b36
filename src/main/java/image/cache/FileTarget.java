package image.cache;

import android.graphics.drawable.Drawable;

import app.request.Request2;
import app.target.ImageTarget;
import app.target.SizeReadyCallback;

import java.io.File;

/**
 * A base implementation of {@link ImageTarget} for file resources; subclasses override
 * {@link #onFileReady(File)}.
 */
public class FileTarget implements ImageTarget<File> {

    /**
     * Called with each loaded file. Besides onLoadStarted and onLoadFailed, this is the only hook
     * a subclass can override.
     */
    public void onFileReady(File resource) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(File resource) {
        onFileReady(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // The size is reported at once, with Integer.MIN_VALUE for both width and height.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public final void setRequest(Request2 request) {
    }

    /**
     * Always null, since setRequest keeps nothing.
     */
    @Override
    public final Request2 getRequest() {
        return null;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }
}

/*
 * Glide Target for File loads whose only working callback is onResourceReady, which forwards the
 * file to onFileReady and ignores the transition. Size is reported as Integer.MIN_VALUE on both
 * axes, Glide's Target.SIZE_ORIGINAL, so the file is fetched at its original size; the other
 * lifecycle and placeholder callbacks do nothing.
 */
package image.cache;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * A base implementation of {@link Target} for file resources; subclasses override
 * {@link #onFileReady(File)}.
 */
public class FileTarget implements Target<File> {

    public void onFileReady(File resource) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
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
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public final void setRequest(Request request) {
    }

    /**
     * setRequest discards its argument, so no request is ever stored and null is returned.
     */
    @Override
    public final Request getRequest() {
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

/*
 * Receives a File through FileTarget and Glide's onResourceReady, but neither callback uses it, so
 * a finished load has no effect here.
 */
package app.preview;

import java.io.File;

import com.bumptech.glide.request.transition.Transition;

import image.cache.FileTarget;

public final class FileResourceTarget extends FileTarget {

    @Override
    public final void onFileReady(File resource) {
        // No need to do anything by default.
    }

    @Override
    public final void onResourceReady(File resource, Transition<? super File> transition) {
        File file = (File) resource;
    }
}

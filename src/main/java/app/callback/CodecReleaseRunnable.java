/*
 * Releases the stored MediaCodec when run, but only if shouldRelease is true and the codec is
 * non-null; otherwise running it has no effect, so a caller can pass false or a null codec to skip
 * the release.
 */
package app.callback;

import android.media.MediaCodec;

import androidx.camera.core.VideoCapture;

public final class CodecReleaseRunnable implements Runnable
{
    public final boolean shouldRelease;
    public final MediaCodec codec;

    public CodecReleaseRunnable(final boolean shouldRelease, final MediaCodec codec) {
        this.shouldRelease = shouldRelease;
        this.codec = codec;
    }

    @Override
    public final void run() {
        final boolean shouldRelease = this.shouldRelease;
        final MediaCodec codec = this.codec;
        final VideoCapture.Defaults defaults = VideoCapture.Q;
        if (shouldRelease && codec != null) {
            codec.release();
        }
    }
}

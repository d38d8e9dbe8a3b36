/*
 * Delivers a video recording error later: when run, it passes the stored code, message and cause
 * to onError of the recording's b, on whichever thread executes this runnable.
 */
package app.callback;

import androidx.camera.core.VideoCapture;

public final class VideoErrorRunnable implements Runnable
{
    public final VideoCapture.g_2 recording;
    public final int errorCode;
    public final String message;
    public final Throwable cause;

    public VideoErrorRunnable(final VideoCapture.g_2 recording, final int errorCode, final String message, final Throwable cause) {
        this.recording = recording;
        this.errorCode = errorCode;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final void run() {
        final VideoCapture.g_2 recording = this.recording;
        recording.b.onError(this.errorCode, this.message, this.cause);
    }
}

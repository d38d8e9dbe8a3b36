/*
 * Defers an image-capture failure: when run, it wraps the stored code, message and cause in a
 * CaptureException and passes it to the request's e.a, on whichever thread executes this runnable.
 */
package app.callback;

import androidx.camera.core.ImageCapture;

public final class ImageCaptureErrorRunnable implements Runnable
{
    public final ImageCapture.e_2 request;
    public final int errorCode;
    public final String message;
    public final Throwable cause;

    public ImageCaptureErrorRunnable(final ImageCapture.e_2 request, final int errorCode, final String message, final Throwable cause) {
        this.request = request;
        this.errorCode = errorCode;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final void run() {
        final ImageCapture.e_2 request = this.request;
        request.e.a(new CaptureException(this.errorCode, this.message, this.cause));
    }
}

/*
 * Runnable that performs one of two VideoCapture steps, chosen by kind. Kind 0 clears field y and,
 * when a() is non-null, calls y with c() and g, then k(). Any other kind quits s safely, calls
 * v(), and calls w(true) when E is set.
 */
package app.callback;

import androidx.camera.core.VideoCapture;

public final class VideoCaptureTask implements Runnable {
    public final int kind;
    public final VideoCapture videoCapture;

    public VideoCaptureTask(VideoCapture videoCapture, int kind) {
        this.videoCapture = videoCapture;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int type = this.kind;
        if (type == 0) {

            VideoCapture videoCapture = this.videoCapture;
            videoCapture.y = null;

            if (videoCapture.a() != null) {

                videoCapture.y(videoCapture.c(), videoCapture.g);
                videoCapture.k();
            }
        } else {

            VideoCapture videoCapture = this.videoCapture;

            videoCapture.s.quitSafely();


            videoCapture.v();


            if (videoCapture.E != null) {

                videoCapture.w(true);
            }
        }
    }
}

/*
 * Runs videoCapture.z later as a Runnable, passing it the listener, executor and output options
 * captured at construction, on whichever thread executes run().
 */
package app.callback;

import androidx.camera.core.VideoCapture;

import java.util.concurrent.Executor;

public final class VideoCaptureStarter implements Runnable {
    public final VideoCapture videoCapture;

    public final VideoCapture.e_2 listener;

    public final Executor executor;

    public final VideoCapture.d_2 outputOptions;

    public VideoCaptureStarter(VideoCapture videoCapture, VideoCapture.e_2 listener, Executor executor, VideoCapture.d_2 outputOptions) {
        this.videoCapture = videoCapture;
        this.listener = listener;
        this.executor = executor;
        this.outputOptions = outputOptions;
    }

    /**
     * The three fields are passed in the order listener, executor, output options; the Defaults
     * value read here is not passed on.
     */
    @Override
    public final void run() {
        VideoCapture videoCapture = this.videoCapture;
        VideoCapture.e_2 listener = this.listener;
        Executor executor = this.executor;
        VideoCapture.d_2 outputOptions = this.outputOptions;
        VideoCapture.Defaults defaults = VideoCapture.Q;

        videoCapture.z(listener, executor, outputOptions);
    }
}

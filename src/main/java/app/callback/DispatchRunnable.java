/*
 * Runs one of several unrelated callbacks, picked by kind, on the two objects stored at
 * construction, so a single Runnable type can be posted for camera, media, chat and provider work.
 * Kinds 0 to 7 each cast first and second to the types their case needs, and any other kind takes
 * the provider-set branch. A caller that pairs a kind with the wrong objects gets a
 * ClassCastException only when run executes. Kind 3 is a long loop that encodes audio until
 * recording stops or the stream ends, and logs itself as the audio encode thread.
 */
package app.callback;

import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCapture$b;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.view.PreviewView$a;

import checks.NullChecks;
import cn.jzvd.JZMediaSystem;
import cn.cyratia.mew.ui.direct.DirectChatActivity;
import cn.cyratia.mew.ui.direct.SendTextCoroutine;
import components.ProviderSet;
import coroutines.CoroutineBuilders;
import inject.ValueProvider;
import listener.ResultListener;
import registry.CameraRegistry;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class DispatchRunnable implements Runnable
{
    /**
     * Target object for the chosen case; its type depends on kind.
     */
    public final Object first;

    /**
     * Argument for the chosen case, such as a provider, a string, a surface or a camera.
     */
    public final Object second;

    /**
     * Selects the branch in run; any value outside 0 to 7 takes the default branch.
     */
    public final int kind;

    public DispatchRunnable(final Object o, final Object o2, final int kind) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Default branch: while the set has no values list yet, the provider is queued in
                // pending instead of being called, so its value is produced only once values
                // exists. The null check and the add happen together under the set's monitor.
                final ProviderSet providerSet = (ProviderSet)this.first;
                final ValueProvider provider = (ValueProvider)this.second;
                synchronized (providerSet) {
                    if (providerSet.values == null) {
                        providerSet.pending.add(provider);
                    } else {
                        providerSet.values.add(provider.get());
                    }
                }
                return;
            }
            case 7: {
                final DirectChatActivity activity = (DirectChatActivity)this.first;
                final String content = (String)this.second;
                NullChecks.checkParameter(activity, "this$0");
                NullChecks.checkParameter(content, "$content");
                // Sends the text by launching SendTextCoroutine in the activity's scope, so run
                // returns without waiting for the send.
                CoroutineBuilders.launch(activity.getScope(), null, 0, new SendTextCoroutine(activity, content, null), 3);
                return;
            }
            case 6: {
                JZMediaSystem.c((MediaPlayer)this.first, (HandlerThread)this.second);
                return;
            }
            case 5: {
                final PreviewView$a previewListener = (PreviewView$a)this.first;
                previewListener.this$0.k.b((androidx.camera.core.p_2)this.second);
                return;
            }
            case 4: {
                final CameraRegistry cameraRegistry = (CameraRegistry)this.first;
                final CameraInternal cameraInternal = (CameraInternal)this.second;
                // Removes the camera from the set still being released. When the last one is gone,
                // the release future is completed with null, and both the completer and the future
                // are cleared so a later release starts with fresh ones. If the set is already
                // empty when another removal runs, requireNonNull throws because the completer is
                // null.
                synchronized (cameraRegistry.lock) {
                    cameraRegistry.releasingCameras.remove(cameraInternal);
                    if (cameraRegistry.releasingCameras.isEmpty()) {
                        Objects.requireNonNull(cameraRegistry.releaseCompleter);
                        cameraRegistry.releaseCompleter.set((Void)null);
                        cameraRegistry.releaseCompleter = null;
                        cameraRegistry.releaseFuture = null;
                    }
                }
                return;
            }
            case 3: {
                final VideoCapture videoCapture = (VideoCapture)this.first;
                final VideoCapture.d_2 callback = (VideoCapture.d_2)this.second;
                final VideoCapture.Defaults defaults = VideoCapture.Q;
                Objects.requireNonNull(videoCapture);
                // Timestamp of the last sample handled. It starts at 0, so an output buffer is
                // kept only if its time is above the previous one.
                long presentationTimeUs = 0L;
                boolean endOfStream = false;
                // Feeds recorded audio to the encoder and writes encoded samples to the muxer until the stream ends.
                while (!endOfStream && videoCapture.H) {
                    // A pending stop request in n is consumed once and turns H off. The input
                    // queued in this pass then carries the end-of-stream flag, and the outer loop
                    // ends after this drain.
                    if (videoCapture.n.get()) {
                        videoCapture.n.set(false);
                        videoCapture.H = false;
                    }
                    if (videoCapture.x != null && videoCapture.F != null) {
                        try {
                            // A timeout of -1 waits until an input buffer is free.
                            final int dequeueInputBuffer = videoCapture.x.dequeueInputBuffer(-1L);
                            if (dequeueInputBuffer >= 0) {
                                final ByteBuffer inputBuffer = videoCapture.x.getInputBuffer(dequeueInputBuffer);
                                inputBuffer.clear();
                                final int read = videoCapture.F.read(inputBuffer, videoCapture.G);
                                // Only a positive read count is queued; a read of 0 or a negative
                                // result leaves the buffer unqueued.
                                if (read > 0) {
                                    // The time is taken in microseconds from System.nanoTime, and
                                    // flag 4 (end of stream) is set only once H is false.
                                    videoCapture.x.queueInputBuffer(dequeueInputBuffer, 0, read, System.nanoTime() / 1000L, videoCapture.H ? 0 : 4);
                                }
                            }
                        }
                        catch (MediaCodec.CodecException ex) {
                            // Codec errors on the input side are only logged; the output drain
                            // below still runs.
                            CameraLogger.debug("VideoCapture", "audio dequeueInputBuffer CodecException " + ex.getMessage());
                        }
                        catch (IllegalStateException ex2) {
                            CameraLogger.debug("VideoCapture", "audio dequeueInputBuffer IllegalStateException " + ex2.getMessage());
                        }
                        int dequeueOutputBuffer;
                        do {
                            // Drains without waiting (timeout 0). A result of -2 means the output
                            // format is ready, and -1 means no output yet, which ends this drain
                            // pass.
                            dequeueOutputBuffer = videoCapture.x.dequeueOutputBuffer(videoCapture.p, 0L);
                            if (dequeueOutputBuffer == -2) {
                                synchronized (videoCapture.l) {
                                    // Adds the audio track under lock l. The muxer starts only
                                    // when both this track index D and the index in C are
                                    // non-negative, and setting B then lets samples be written.
                                    videoCapture.D = videoCapture.A.addTrack(videoCapture.x.getOutputFormat());
                                    if (videoCapture.D >= 0 && videoCapture.C >= 0) {
                                        CameraLogger.debug("VideoCapture", "MediaMuxer start on audio encoder thread.");
                                        videoCapture.A.start();
                                        videoCapture.B.set(true);
                                    }
                                }
                            }
                            else if (dequeueOutputBuffer != -1) {
                                // Example: if the last buffer was at 20000 us, a new buffer at
                                // 19000 us is logged and released unwritten, while one at 21000 us
                                // is handled and becomes the new last time.
                                if (videoCapture.p.presentationTimeUs > presentationTimeUs) {
                                    final ByteBuffer outputBuffer = videoCapture.x.getOutputBuffer(dequeueOutputBuffer);
                                    outputBuffer.position(videoCapture.p.offset);
                                    // Before the muxer starts, buffers are still released and the
                                    // last time still advances, but nothing is written.
                                    if (videoCapture.B.get()) {
                                        try {
                                            // Samples that are empty or have time 0 are logged
                                            // instead of written.
                                            if (videoCapture.p.size > 0 && videoCapture.p.presentationTimeUs > 0L) {
                                                synchronized (videoCapture.l) {
                                                    // r records, once, that the first audio sample has
                                                    // been written.
                                                    if (!videoCapture.r.get()) {
                                                        CameraLogger.debug("VideoCapture", "First audio sample written.");
                                                        videoCapture.r.set(true);
                                                    }
                                                    videoCapture.A.writeSampleData(videoCapture.D, outputBuffer, videoCapture.p);
                                                }
                                            }
                                            else {
                                                CameraLogger.debug("VideoCapture", "mAudioBufferInfo size: " + videoCapture.p.size + " presentationTimeUs: " + videoCapture.p.presentationTimeUs);
                                            }
                                        }
                                        catch (Exception ex3) {
                                            // A write failure is logged, and the loop goes on with
                                            // the next buffer.
                                            CameraLogger.error("VideoCapture", "audio error:size=" + videoCapture.p.size + "/offset=" + videoCapture.p.offset + "/timeUs=" + videoCapture.p.presentationTimeUs, (Throwable)null);
                                            ex3.printStackTrace();
                                        }
                                    }
                                    // Each kept output buffer is released whether or not it was
                                    // written, so the codec can reuse it.
                                    videoCapture.x.releaseOutputBuffer(dequeueOutputBuffer, false);
                                    // Flag 4 in the buffer info marks end of stream and stops both
                                    // loops.
                                    endOfStream = ((videoCapture.p.flags & 0x4) != 0x0);
                                    presentationTimeUs = videoCapture.p.presentationTimeUs;
                                }
                                else {
                                    CameraLogger.warn("VideoCapture", "Drops frame, current frame's timestamp " + videoCapture.p.presentationTimeUs + " is earlier that last frame " + presentationTimeUs, (Throwable)null);
                                    videoCapture.x.releaseOutputBuffer(dequeueOutputBuffer, false);
                                }
                            }
                        } while (dequeueOutputBuffer >= 0 && !endOfStream);
                    }
                }
                // Shutdown runs however the loop ended. Each stop failure is reported to callback
                // with code 1, and the next step still runs.
                try {
                    CameraLogger.debug("VideoCapture", "audioRecorder stop");
                    videoCapture.F.stop();
                }
                catch (IllegalStateException ex4) {
                    callback.onError(1, "Audio recorder stop failed!", (Throwable)ex4);
                }
                try {
                    videoCapture.x.stop();
                }
                catch (IllegalStateException ex5) {
                    callback.onError(1, "Audio encoder stop failed!", (Throwable)ex5);
                }
                CameraLogger.debug("VideoCapture", "Audio encode thread end");
                // m_3 is set only after both stops have been tried.
                videoCapture.m_3.set(true);
                return;
            }
            case 2: {
                ((ResultListener)this.first).accept(new androidx.camera.core.b_2(4, (Surface)this.second));
                return;
            }
            case 1: {
                final Preview.a_2 surfaceProvider = (Preview.a_2)this.first;
                final androidx.camera.core.p_2 surfaceRequest = (androidx.camera.core.p_2)this.second;
                final Preview.Defaults defaults = Preview.q;
                surfaceProvider.b(surfaceRequest);
                return;
            }
            case 0: {
                final ImageCapture.e_2 request = (ImageCapture.e_2)this.first;
                final androidx.camera.core.k_2 image = (androidx.camera.core.k_2)this.second;
                // The request's e field is cast to ImageCapture$b. Its owner's m_3 executor runs a
                // new l_2 built from the image, the callback's captured values and E.
                final ImageCapture$b callback = (ImageCapture$b)request.e;
                callback.this$0.m_3.execute(new androidx.camera.core.l_2(image, callback.val$a, image.i0().c(), callback.val$b, callback.this$0.E, callback.val$c));
                return;
            }
        }
    }
}

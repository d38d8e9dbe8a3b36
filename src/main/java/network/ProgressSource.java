/*
 * Counts bytes as they are read from a response body. Whenever the count changes, it posts a task
 * to the main thread that turns the count into a percentage for the listener registered under the
 * body's URL. The listener is removed once it has been given a value of 100 or more.
 */
package network;

import android.text.TextUtils;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody body;

    public long totalBytes;

    public long lastReported;

    public ProgressSource(ProgressResponseBody progressResponseBody, Source source) {
        super(source);
        this.body = progressResponseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream returns -1 and adds nothing, so the final read leaves the total unchanged.
        long totalBytes = this.totalBytes + (read == -1 ? 0L : read);
        this.totalBytes = totalBytes;
        // lastReported prevents a post when the total is unchanged, as after a zero-byte read or
        // end of stream; a null listener prevents every post.
        if (this.body.listener != null && this.lastReported != totalBytes) {
            this.lastReported = totalBytes;
            // Reports the progress to the listener registered for this URL on the main thread.
            ProgressResponseBody.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    String url = ProgressSource.this.body.url;
                    // These fields are read when the task runs, not when it is posted, so several
                    // queued tasks can all report the same latest total.
                    long totalBytes = ProgressSource.this.totalBytes;
                    long contentLength = ProgressSource.this.body.contentLength();

                    if (!TextUtils.isEmpty(url) && ProgressRegistry.listeners != null
                        && ProgressRegistry.listeners.size() != 0) {
                        ProgressListener element = ProgressRegistry.listeners.get(url);
                        if (element != null) {
                            // For example, 512 bytes of 2048 gives 512/2048 × 100 = 25. Only a
                            // total that reaches contentLength gives 100 and marks the download
                            // finished.
                            int progress = (int) (totalBytes * 1.0F / contentLength * 100.0F);
                            boolean finish = progress >= 100;
                            element.onProgress(url, finish, progress);
                            if (finish && !TextUtils.isEmpty(url)) {
                                ProgressRegistry.listeners.remove(url);
                            }
                        }
                    }
                }
            });
        }
        return read;
    }
}

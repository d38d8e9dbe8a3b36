/*
 * A response body that reports its delegate's length and type but serves the delegate's bytes
 * through a ProgressSource. It keeps the URL and callback for that source to read.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * file download progress responseBody
 */
public final class ProgressResponseBody extends ResponseBody {

    /**
     * One handler on the main looper is shared by every body, so progress tasks run on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final String url;
    public final ProgressCallback listener;
    public final ResponseBody delegate;

    public BufferedSource bufferedSource;

    public interface ProgressCallback {
    }

    public ProgressResponseBody(String url, ProgressCallback listener, ResponseBody delegate) {
        this.url = url;
        this.listener = listener;
        this.delegate = delegate;
    }

    @Override
    public final BufferedSource source() {
        // The wrapped source is built once and reused, so repeated source() calls share one byte
        // count instead of restarting it.
        if (bufferedSource == null) {
            BufferedSource source = delegate.source();
            bufferedSource = Okio.buffer(new ProgressSource(this, source));
        }
        return bufferedSource;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }
}

package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import app.image.pool.ObjectPool;
import stream.PooledBufferedInputStream;

public final class b_2 implements c_2.a_2 {
    public final ObjectPool b;
    public final ParcelFileDescriptorRewinder a;

    /**
     * Opens a fresh pooled buffered stream on the descriptor and asks one parser for the
     * orientation, passing the pool along.
     */
    public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
        PooledBufferedInputStream bufferedStream = null;
        int orientation;
        try {
            bufferedStream = new PooledBufferedInputStream(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            orientation = imageHeaderParser.c(bufferedStream, this.b);
        } catch (Throwable th) {
            // Close errors are swallowed so they never hide the parser's exception.
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ignored) {
                }
            }
            // a() is called on the failure path too, matching the success path.
            this.a.a();
            throw th;
        }
        try {
            bufferedStream.close();
        } catch (IOException ignored) {
        }
        this.a.a();
        return orientation;
    }

    public b_2(ParcelFileDescriptorRewinder rewinder, ObjectPool pool) {
        this.a = rewinder;
        this.b = pool;
    }
}

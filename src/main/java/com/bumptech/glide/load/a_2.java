package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import app.image.pool.ObjectPool;
import stream.PooledBufferedInputStream;

public final class a_2 implements c_2.b_2 {
    public final ObjectPool b;
    public final ParcelFileDescriptorRewinder a;

    /**
     * Opens a fresh pooled buffered stream on the descriptor and asks one parser for the image
     * type.
     */
    public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        PooledBufferedInputStream bufferedStream = null;
        ImageHeaderParser.ImageType type;
        try {
            bufferedStream = new PooledBufferedInputStream(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            type = imageHeaderParser.b(bufferedStream);
        } catch (Throwable th) {
            // Close errors are swallowed so they never replace the parser's exception.
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ignored) {
                }
            }
            // a() is called on the failure path too, matching the success path before the rethrow.
            this.a.a();
            throw th;
        }
        // A failing close is ignored here, so the parsed type is still returned.
        try {
            bufferedStream.close();
        } catch (IOException ignored) {
        }
        this.a.a();
        return type;
    }

    public a_2(ParcelFileDescriptorRewinder rewinder, ObjectPool pool) {
        this.a = rewinder;
        this.b = pool;
    }
}

/*
 * Reads an image's orientation from a file descriptor for c_2.b(). Each call rewinds the
 * descriptor, wraps it in a pooled buffered stream, asks one ImageHeaderParser for the
 * orientation, then closes the stream and rewinds once more. It returns whatever the parser gives,
 * and c_2.b() treats -1 as no answer.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class b_2 implements c_2.a_2 {
    public final ArrayPool b;
    public final ParcelFileDescriptorRewinder a;

    public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        int orientation;
        try {
            bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            // The parser also receives the same ArrayPool that backs the buffered stream.
            orientation = imageHeaderParser.getOrientation(bufferedStream, this.b);
        } catch (Throwable th) {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ignored) {
                }
            }
            // rewindAndGet() is called on the failure path too, matching the success path.
            this.a.rewindAndGet();
            throw th;
        }
        // A failed close is ignored so the orientation is still returned.
        try {
            bufferedStream.close();
        } catch (IOException ignored) {
        }
        this.a.rewindAndGet();
        return orientation;
    }

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool pool) {
        this.a = rewinder;
        this.b = pool;
    }
}

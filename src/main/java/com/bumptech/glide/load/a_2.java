/*
 * Reads an image's type from a file descriptor for c_2.d(). Each call rewinds the descriptor,
 * reads it through a pooled buffered stream and asks one ImageHeaderParser for the type. It then
 * closes the stream and rewinds again so the next parser starts at the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 implements c_2.b_2 {
    public final ArrayPool b;
    public final ParcelFileDescriptorRewinder a;

    public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream bufferedStream = null;
        ImageHeaderParser.ImageType type;
        try {
            // Wraps the descriptor's FileInputStream so the parser gets a buffered stream drawing
            // on the shared ArrayPool.
            bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            type = imageHeaderParser.getType(bufferedStream);
        } catch (Throwable th) {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ignored) {
                }
            }
            // rewindAndGet() is called on the failure path too, matching the success path before the rethrow.
            this.a.rewindAndGet();
            throw th;
        }
        // Close errors are ignored so a parsed type is still returned.
        try {
            bufferedStream.close();
        } catch (IOException ignored) {
        }
        this.a.rewindAndGet();
        return type;
    }

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool pool) {
        this.a = rewinder;
        this.b = pool;
    }
}

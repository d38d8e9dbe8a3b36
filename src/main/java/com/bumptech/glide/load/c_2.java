/*
 * Asks ImageHeaderParser instances in list order for an image's type or orientation and returns
 * the first definite answer, where -1 and UNKNOWN mean none. a() and c() share one InputStream,
 * marking it once and resetting it after every parser. b() and d() pass each parser to a reader
 * that reopens its file.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class c_2 {

    /**
     * This interface is implemented by the top-level b_2 (orientation), while c_2.b_2 is
     * implemented by a_2 (type). Inside c_2 the simple names mean these nested interfaces, hence
     * the qualified casts below.
     */
    public interface a_2 {
    }

    public interface b_2 {
    }

    public static int a(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        InputStream markedStream;
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markedStream = is;
        }
        // Every parser must read within this limit, or the reset after it may not be able to
        // return to the marked start.
        markedStream.mark(5242880);
        for (int index = 0; index < parsers.size(); index++) {
            ImageHeaderParser imageHeaderParser = parsers.get(index);
            try {
                int orientation = imageHeaderParser.getOrientation(markedStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // The reset runs on return or throw. With parsers [p1, p2], where p1 gives -1 and
                // p2 gives 6, p2 reads from the start and 6 is returned; an empty list yields -1.
                markedStream.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        InputStream markedStream;
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markedStream = is;
        }
        markedStream.mark(5242880);
        for (int index = 0; index < parsers.size(); index++) {
            ImageHeaderParser imageHeaderParser = parsers.get(index);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(markedStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                markedStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int b(List<ImageHeaderParser> parsers, a_2 orientationReader) throws IOException {
        int size = parsers.size();
        int index = 0;
        while (index < size) {
            ImageHeaderParser imageHeaderParser = parsers.get(index);
            // Any a_2 other than the top-level b_2 class makes this cast throw ClassCastException.
            int orientation = ((com.bumptech.glide.load.b_2) orientationReader).a(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
            index++;
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers, b_2 typeReader) throws IOException {
        int size = parsers.size();
        int index = 0;
        while (index < size) {
            ImageHeaderParser imageHeaderParser = parsers.get(index);
            // The cast accepts only the top-level a_2 class, and each call re-reads the file from
            // its start.
            ImageHeaderParser.ImageType type = ((com.bumptech.glide.load.a_2) typeReader).a(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
            index++;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

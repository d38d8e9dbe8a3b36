/*
 * Holds four collaborators, all final and set once in the constructor: header parsers, a Cursor
 * source, an object pool and a ContentResolver.
 */
package app.image;

import android.content.ContentResolver;

import app.image.pool.ObjectPool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public final class ImageDataRegistry {

    /**
     * Mode 0 is not 4, so this shared table returns the default value from every getter.
     */
    public static final ModeValues DEFAULT = new ModeValues(0);

    public final CursorSource cursorSource;
    public final ObjectPool bytePool;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> parsers;

    public ImageDataRegistry(
            List<ImageHeaderParser> parsers,
            CursorSource cursorSource,
            ObjectPool bytePool,
            ContentResolver resolver) {
        this.cursorSource = cursorSource;
        this.bytePool = bytePool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}

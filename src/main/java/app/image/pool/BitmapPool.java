/*
 * Declares how bitmaps of a given width, height and config are obtained, handed back, trimmed and
 * cleared.
 */
package app.image.pool;

import android.graphics.Bitmap;

public interface BitmapPool {
    void trimMemory(int level);

    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void clearMemory();

    Bitmap getDirty(int width, int height, Bitmap.Config config);
}

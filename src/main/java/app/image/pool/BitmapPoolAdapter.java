package app.image.pool;

import android.graphics.Bitmap;

// Keeps no bitmaps: every request allocates a new one and every returned one is recycled.
public class BitmapPoolAdapter implements BitmapPool {
    @Override
    public final void trimMemory(int level) {}

    @Override
    public final Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Same as get here: both always return a newly created bitmap.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled, so the caller must not draw or read it after handing it in.
        bitmap.recycle();
    }

    @Override
    public final void clearMemory() {}
}

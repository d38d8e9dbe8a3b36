/*
 * Wraps an image so that it reports its own width, height and image info, and keeps a crop
 * rectangle clipped to those reported dimensions. If no size is given, the wrapped image's
 * dimensions are used. The dimension getters and both crop methods synchronize on the instance.
 */
package app.callback;

import android.graphics.Rect;
import android.util.Size;

public final class ResizedImageProxy extends androidx.camera.core.e_2 {
    public final int width;

    public final s0_2 imageInfo;
    public final int height;

    public Rect cropRect;

    public ResizedImageProxy(androidx.camera.core.k_2 image, Size size, s0_2 imageInfo) {
        super(image);
        // A null size keeps the wrapped image's width and height.
        if (size == null) {
            this.width = super.getWidth();
            this.height = super.getHeight();
        } else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.imageInfo = imageInfo;
    }

    @Override
    public final synchronized Rect x() {
        // With no crop set, the full frame is returned. A new Rect is returned in every case, so
        // callers cannot alter the stored crop.
        if (this.cropRect == null) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        return new Rect(this.cropRect);
    }

    @Override
    public final synchronized int getHeight() {
        return this.height;
    }

    @Override
    public final synchronized int getWidth() {
        return this.width;
    }

    @Override
    public final s0_2 i0() {
        return this.imageInfo;
    }

    public final synchronized void setCropRect(Rect rect) {
        if (rect != null) {
            Rect rect2 = new Rect(rect);
            // Clips the rectangle to the reported bounds. For example, (-10,0,50,50) on a 40×40
            // image becomes (0,0,40,40), and a rectangle lying wholly outside becomes empty.
            // Passing null clears the crop.
            if (!rect2.intersect(0, 0, getWidth(), getHeight())) {
                rect2.setEmpty();
            }
            rect = rect2;
        }
        this.cropRect = rect;
    }
}

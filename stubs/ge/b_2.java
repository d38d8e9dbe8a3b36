// Stand-in for ShapeView (com.hjq.shape): the shape drawable builder, under the name its callers use.
package ge;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Keeps the shape values it is given and applies them to its view as a GradientDrawable
 * background on intoBackground() / b().
 */
public class b_2 {
    private final View view;

    /** Solid colour, used when {@link #o} is null. */
    public int e;
    /** Solid gradient colours; null for a plain solid colour. */
    public int[] o;
    /** Stroke colour. */
    public int v;
    /** Stroke width in px; 0 draws no stroke. */
    public int B;
    /** Corner radii in px: top-left, top-right, bottom-left, bottom-right. */
    public float k;
    public float l;
    public float m;
    public float n;

    public b_2(View view) {
        this.view = view;
    }

    public b_2 setSolidColor(int color) {
        e = color;
        o = null;
        return this;
    }

    public b_2 c(int color) {
        return setSolidColor(color);
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        if (o != null) {
            drawable.setColors(o);
        } else {
            drawable.setColor(e);
        }
        drawable.setCornerRadii(new float[]{k, k, l, l, n, n, m, m});
        if (B > 0) {
            drawable.setStroke(B, v);
        }
        view.setBackground(drawable);
    }

    public void b() {
        intoBackground();
    }
}

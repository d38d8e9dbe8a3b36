// Stand-in for ShapeView (com.hjq.shape): the text colour builder, under the name its callers use.
package ge;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/** Keeps the text colour values it is given and applies them to its view on b(). */
public class c_2 {
    private final TextView view;

    /** Text colour, used when {@link #h} is null. */
    public int b;
    /** Gradient text colours, left to right; null for a plain colour. */
    public int[] h;

    public c_2(TextView view) {
        this.view = view;
        b = view.getCurrentTextColor();
    }

    public void b() {
        view.getPaint().setShader(h == null ? null
                : new LinearGradient(0, 0, view.getWidth(), 0, h, null, Shader.TileMode.CLAMP));
        view.setTextColor(b);
    }
}

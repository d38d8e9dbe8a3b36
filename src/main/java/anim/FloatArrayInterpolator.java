/*
 * Interpolates linearly across a table of evenly spaced samples, with step as the input gap
 * between neighbouring entries; inputs at or past either end return exactly 0 or 1 rather than the
 * first or last table value.
 */
package anim;

import android.view.animation.Interpolator;

public abstract class FloatArrayInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (this.values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;
        final float[] values = this.values;
        final float step = this.step;
        // Linear interpolation between the two neighbouring table entries.
        final int index = Math.min((int) (input * (values.length - 1)), values.length - 2);
        return values[index] + (values[index + 1] - values[index]) * ((input - index * step) / step);
    }
}

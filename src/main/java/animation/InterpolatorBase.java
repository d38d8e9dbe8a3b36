/*
 * Abstract base for the platform Interpolator that adds no members of its own.
 */
package animation;

import android.view.animation.Interpolator;

public abstract class InterpolatorBase implements Interpolator {
}
